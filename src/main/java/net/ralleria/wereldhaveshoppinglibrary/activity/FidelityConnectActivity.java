/*
 * Signs the user in to the loyalty web service, either with a typed username and password or
 * through a Facebook session. When the Facebook session opens, the user's details are fetched into
 * retrieveFinished, which sends a create-user request. Every web service call reports back through
 * FidelityAccessCodeEventsStart and FidelityAccessCodeEventsFinished, which branch on the method
 * name. A returned access token is saved through AppMonitor before the subclass's
 * gotoFidelityPoint is called. onCreate also requests the shopping info, which fills the
 * explanatory text and stores the beacon list in the local database.
 */
package net.ralleria.wereldhaveshoppinglibrary.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.Utils;
import net.ralleria.wereldhaveshoppinglibrary.dao.BeaconDBDAO;
import net.ralleria.wereldhaveshoppinglibrary.object.GetUserDetails;
import net.ralleria.wereldhaveshoppinglibrary.object.User;
import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.BeaconDB;
import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.FidelityWSResponse;
import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.InfoShopping;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.singleton.FidelityManagement;
import net.ralleria.wereldhaveshoppinglibrary.webservice.FidelityAccessCodeEvents;
import net.ralleria.wereldhaveshoppinglibrary.webservice.WebserviceFidelityAccess;

import org.apache.commons.lang3.StringUtils;

public abstract class FidelityConnectActivity extends MainAbstractActivity implements GetUserDetails.RetrieveUser,View.OnClickListener,FidelityAccessCodeEvents {
	private EditText username;
	private EditText password;
	private LoginButton loginButton;
	private WebserviceFidelityAccess access;
	private TextView newAccount;
	private Button btn_connect;
	private AppMonitor monitor = AppMonitor.getInstance();
	private User user;
	private ProgressDialog progressDialog;
	/**
	 * Set false right after the get-info request in onCreate and back to true when that result
	 * arrives; while it is false, the progress dialog is shown without the account-creation
	 * message.
	 */
	private Boolean clicOnConnect = true;
	private TextView passwordForget;
	private UiLifecycleHelper uiHelper;
	/**
	 * When the Facebook session opens, user details are fetched with thisActivity as the receiver,
	 * which leads to retrieveFinished; a closed state does nothing.
	 */
	private Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			
			if (state.isOpened()) {
				new GetUserDetails(session,getApplicationContext(),thisActivity);
			} else {
				if(state.isClosed())	{
				}
			}
		}	
	};
	/**
	 * Inside the anonymous status callback, "this" is the callback, so the activity is reached
	 * through this field, assigned in onCreate.
	 */
	private GetUserDetails.RetrieveUser thisActivity;
	private TextView howditsrun;
	
	@Override
	public void onBackPressed() {
		gotoMainActivity();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper must be created here and receive each lifecycle call forwarded in the
		// overrides below, so the Facebook session keeps its state and statusCallback is called.
		uiHelper = new UiLifecycleHelper(this, statusCallback);
		uiHelper.onCreate(savedInstanceState);
		thisActivity = this;
		access = new WebserviceFidelityAccess();
		// No token is passed because the user is not signed in yet; the reply is handled in the
		// METHOD_GET_INFO branch.
		access.getInfo(null, getString(R.string.shopping_site_id), this,getString(R.string.keyFidelityServerConnexion));
		clicOnConnect = false;
		howditsrun = (TextView) findViewById(R.id.howditsrun);
		setupFbConnect();
		setupAccountConnect();
	}
	
	protected abstract void gotoCreateUser();
	protected abstract void gotoMainActivity();
	protected abstract void gotoFidelityPoint();
	
	@Override
	protected int getLayoutResource() {
		return R.layout.activity_fidelity_connect;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding lets the Facebook login result reach the session, which then triggers
		// statusCallback.
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}
	
	private void setupFbConnect()	{
		loginButton = (LoginButton) findViewById(R.id.loginButton);
		loginButton.setReadPermissions(Utils.PERMISSIONS);
		loginButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
			@Override
			public void onUserInfoFetched(GraphUser fbuser) {
			}
		});
	}
	
	private void setupAccountConnect()	{
		passwordForget = (TextView) findViewById(R.id.passwordForget);
		passwordForget.setOnClickListener(this);
		newAccount = (TextView) findViewById(R.id.newAccount);
		newAccount.setOnClickListener(this);
		btn_connect = (Button) findViewById(R.id.btn_connect);
		btn_connect.setOnClickListener(this);
		password = (EditText) findViewById(R.id.password);
		username = (EditText) findViewById(R.id.username);
	}
	@Override
	public void retrieveFinished(User user) {
		this.user = user;
		access.createUser(user,this,getString(R.string.keyFidelityServerConnexion));
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.passwordForget) {
			Utils.askEmail(this);
		}
		else if (id == R.id.newAccount) {
			gotoCreateUser();
		}
		else if (id == R.id.btn_connect) {
			// Both fields must be non-empty; otherwise the click does nothing and shows no
			// message.
			if(username.getText().toString().length()>0 && password.getText().toString().length()>0)	{
				WebserviceFidelityAccess access = new WebserviceFidelityAccess();
				access.loginUser(username.getText().toString(), password.getText().toString(), this,getString(R.string.keyFidelityServerConnexion));
			}
		}
	}
	@Override
	public void FidelityAccessCodeEventsStart() {
		// A new dialog is created for each call, and only the most recent one is held for the
		// cancel calls below.
		progressDialog = new ProgressDialog(this);
		if(clicOnConnect)
			progressDialog.setMessage(getString(R.string.compteCreation));
		progressDialog.setCancelable(false);
        progressDialog.show();
	}
	@Override
	public void FidelityAccessCodeEventsFinished(String method,Object Data) {
		if(StringUtils.equalsIgnoreCase(method,WebserviceFidelityAccess.METHOD_CREATE_USER))	{
			if(Data!=null)	{
				progressDialog.cancel();
				FidelityWSResponse wsRep = (FidelityWSResponse) Data;
				// Without an error, the token is saved and the points screen opens; with an error
				// but a token, the profile is updated and the token saved, and navigation waits
				// for the update result; with an error and no token, only the dialog closes.
				if(!wsRep.getError())	{
					monitor.saveUserDataFidelity(wsRep.getAccess_token(), getApplicationContext());
					gotoFidelityPoint();
				}
				else	{
					if(wsRep.getAccess_token()!=null)	{
						WebserviceFidelityAccess access = new WebserviceFidelityAccess();
						access.updateUser(user,this,getString(R.string.keyFidelityServerConnexion));
						monitor.saveUserDataFidelity(wsRep.getAccess_token(), getApplicationContext());
					}
				}
			}
		}
		else if(StringUtils.equalsIgnoreCase(method,WebserviceFidelityAccess.METHOD_UPDATE_USER)){
			if(Data!=null)	{
				progressDialog.cancel();
				FidelityWSResponse wsRep = (FidelityWSResponse) Data;
				// Either a success or any returned token counts as signed in.
				if(!wsRep.getError() || wsRep.getAccess_token()!=null)	{
					monitor.saveUserDataFidelity(wsRep.getAccess_token(), getApplicationContext());
					gotoFidelityPoint();
				}
			}
		}
		else if(StringUtils.equalsIgnoreCase(method,WebserviceFidelityAccess.METHOD_LOGIN))	{
			if(Data!=null)	{
				progressDialog.cancel();
				FidelityWSResponse wsRep = (FidelityWSResponse) Data;
				if(!wsRep.getError() || wsRep.getAccess_token()!=null)	{
					monitor.saveUserDataFidelity(wsRep.getAccess_token(), getApplicationContext());
					gotoFidelityPoint();
				}
				else
					Toast.makeText(this, getString(R.string.loginerror), Toast.LENGTH_SHORT).show();
			}
		}
		else if(StringUtils.equalsIgnoreCase(method,WebserviceFidelityAccess.METHOD_GET_INFO))	{
			clicOnConnect = true;
			if(Data!=null)	{
				progressDialog.cancel();
				FidelityManagement fidelityManagement = FidelityManagement.getInstance();
				InfoShopping response = (InfoShopping) Data;
				fidelityManagement.setInfoShopping(this, response);
				// The template's "@@" is replaced by cardMax and "XX" by valueCard; for example,
				// with cardMax 10 and valueCard 5, every "@@" becomes "10" and every "XX" becomes
				// "5". The text is left unchanged when cardMax is null.
				if(response.getInfo().getCardMax()!=null)	{
					String run = getString(R.string.howitsrun);
					run = StringUtils.replace(run,"@@",response.getInfo().getCardMax().toString());
					run = StringUtils.replace(run,"XX",response.getInfo().getValueCard().toString());
					howditsrun.setText(run);
				}
				
				//save all beacon in db
				for (BeaconDB beaconDB : response.getBeaconShoppingList()) {
					// A new DAO is built for each beacon, each on the helper that
					// FidelityManagement returns.
					BeaconDBDAO dbdao = new BeaconDBDAO(fidelityManagement.getDbHelper(this));
					dbdao.insertBeaconDB(beaconDB);
				}
			}
		}
	}
	@Override
	public void FidelityAccessCodeEventsFinishedWithException() {
		// A failed call only closes the dialog; the user stays on this screen.
		progressDialog.cancel();
	}
}
