/*
 * Account creation form that collects a name, an email, a password, an optional city and postcode,
 * and a birth date from a picker. It builds a User from these and sends it to the fidelity
 * webservice with this activity as listener. Missing required fields are gathered into one warning
 * popup instead of a request. The webservice reports back through the three
 * FidelityAccessCodeEvents callbacks: the start callback opens a progress dialog, and the finished
 * and exception callbacks close it. On success the returned access token is saved through
 * AppMonitor and the subclass moves on.
 */
package net.ralleria.wereldhaveshoppinglibrary.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.object.User;
import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.FidelityWSResponse;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.webservice.FidelityAccessCodeEvents;
import net.ralleria.wereldhaveshoppinglibrary.webservice.WebserviceFidelityAccess;

import org.apache.commons.lang3.StringUtils;

// This activity shows the user account creation form
public abstract class CreateUserActivity extends MainAbstractActivity implements View.OnClickListener, FidelityAccessCodeEvents {
    private Button btn_createaccount;
    private EditText firstname;
    private EditText lastname;
    private EditText city;
    private EditText postcode;
    private TextView birthdate;
    private EditText email;
    private EditText password;
    private EditText passwordConfirm;
    private Integer mDay;
    private Integer mMonth;
    private Integer mYear;
    private ProgressDialog progressDialog;
    /**
     * Fetched when the activity object is constructed, before onCreate runs.
     */
    private AppMonitor monitor = AppMonitor.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btn_createaccount = (Button) findViewById(R.id.btn_createaccount);
        btn_createaccount.setOnClickListener(this);

        // These defaults give a 1/1/1980 birthday if the picker is never used; mMonth is 1-based,
        // with January as 1.
        mYear = 1980;
        mMonth = 1;
        mDay = 1;

        firstname = (EditText) findViewById(R.id.firstname);
        lastname = (EditText) findViewById(R.id.lastname);
        city = (EditText) findViewById(R.id.city);
        postcode = (EditText) findViewById(R.id.postcode);
        birthdate = (TextView) findViewById(R.id.birthdate);
        birthdate.setOnClickListener(this);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        passwordConfirm = (EditText) findViewById(R.id.passwordConfirm);


    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_create_user;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.birthdate) {
            // Launch Date Picker Dialog (mMonth is 1-based, the picker is 0-based)
            DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Display Selected date in textbox
                    birthdate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    mYear = year;
                    // Picking 5 March 1990 gives monthOfYear 2, so the label reads 5/3/1990 and
                    // mMonth stores 3.
                    mMonth = monthOfYear + 1;
                    mDay = dayOfMonth;
                }
            }, mYear, mMonth - 1, mDay);
            dpd.show();
        } else if (id == R.id.btn_createaccount) {
            Boolean fillOK = true;
            String missingField = "";

            User user = new User();
            user.setSite_id(getString(R.string.shopping_site_id));
            user.setPlatform("Android");
            // The three fields are set in onCreate and only replaced by the picker, so this test
            // always passes here; the birthday is d/m/yyyy without zero padding, such as 1/1/1980.
            if (mYear != null && mMonth != null && mDay != null) {
                user.setBirthday(mDay.toString() + "/" + mMonth.toString() + "/" + mYear.toString());
            }

            if (firstname.getText().toString().length() > 0) {
                user.setFirst_name(firstname.getText().toString());
                // The display name starts as the first name and gets a space and the last name
                // appended below.
                user.setName(firstname.getText().toString());
            } else {
                fillOK = false;
                // Each missing field adds its label followed by a newline, so an empty first name
                // and email give the firstname label, a newline, the email label and a newline.
                missingField = missingField + getString(R.string.firstname) + "\n";
            }

            if (lastname.getText().toString().length() > 0) {
                user.setLast_name(lastname.getText().toString());
                user.setName(user.getName() + " " + lastname.getText().toString());
            } else {
                fillOK = false;
                missingField = missingField + getString(R.string.lastname) + "\n";
            }

            if (email.getText().toString().length() > 0) {
                user.setEmail(email.getText().toString());
                // The email doubles as the username.
                user.setUsername(email.getText().toString());
            } else {
                fillOK = false;
                missingField = missingField + getString(R.string.email) + "\n";
            }

            if (password.getText().toString().length() > 0 && passwordConfirm.getText().toString().length() > 0) {
                if (StringUtils.equals(password.getText().toString(), passwordConfirm.getText().toString())) {
                    user.setPassword(password.getText().toString());
                } else {
                    Toast.makeText(this, getString(R.string.notSamePassword), Toast.LENGTH_SHORT).show();
                    // the confirmation must be typed again
                    fillOK = false;
                    missingField = missingField + getString(R.string.passwordConfirm) + "\n";
                }
            } else {
                // If either password box is empty the form is incomplete, and only the boxes that
                // are empty are listed.
                fillOK = false;
                if (password.getText().toString().length() == 0) {
                    missingField = missingField + getString(R.string.pwdname) + "\n";
                }
                if (passwordConfirm.getText().toString().length() == 0) {
                    missingField = missingField + getString(R.string.passwordConfirm) + "\n";
                }
            }

            // Hometown is optional and never changes fillOK: both filled gives postcode-city, such
            // as 1000-Town; one filled gives just that value; none leaves it unset.
            if (city.getText().toString().length() > 0 && postcode.getText().toString().length() > 0) {
                user.setHometown(postcode.getText().toString() + "-" + city.getText().toString());
            } else if (city.getText().toString().length() > 0) {
                user.setHometown(city.getText().toString());
            } else if (postcode.getText().toString().length() > 0) {
                user.setHometown(postcode.getText().toString());
            }

            if (fillOK) {
                WebserviceFidelityAccess wsAccess = new WebserviceFidelityAccess();
                // The request is sent only when every required field was present; the key string
                // resource is passed along with this activity as the callback listener.
                wsAccess.createUser(user, this, getString(R.string.keyFidelityServerConnexion));
            } else {
                final Dialog alert = new Dialog(this);
                alert.setTitle(getResources().getString(R.string.warning));
                alert.setContentView(R.layout.popup_errorcreateuser);
                String mess = getString(R.string.nextfielderror);
                // The popup text is the nextfielderror string, a space, then the newline-separated
                // list built above.
                mess = mess + " " + missingField;
                TextView message = (TextView) alert.findViewById(R.id.message);
                message.setText(mess);
                Button btn = (Button) alert.findViewById(R.id.btn_valider);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });
                alert.show();
            }
        }
    }

    @Override
    public void FidelityAccessCodeEventsStart() {
        // progressDialog is created only here, so the finished and exception callbacks rely on
        // this start callback having run first.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.compteCreation));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void FidelityAccessCodeEventsFinished(String methodName, Object responseObject) {
        // Callbacks for other method names are ignored, and the progress dialog is left as it is.
        if (StringUtils.equalsIgnoreCase(methodName, WebserviceFidelityAccess.METHOD_CREATE_USER)) {
            if (responseObject != null) {
                progressDialog.cancel();
                FidelityWSResponse wsRep = (FidelityWSResponse) responseObject;
                // Success means either no error flag or a non-null access token; the token is
                // stored before gotoFidelityPoint runs. Otherwise the server's message is shown.
                if (!wsRep.getError() || wsRep.getAccess_token() != null) {
                    monitor.saveUserDataFidelity(wsRep.getAccess_token(), getApplicationContext());
                    gotoFidelityPoint();
                } else {
                    Toast.makeText(this, wsRep.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void FidelityAccessCodeEventsFinishedWithException() {
        progressDialog.cancel();
    }

    protected abstract void gotoFidelityPoint();
}
