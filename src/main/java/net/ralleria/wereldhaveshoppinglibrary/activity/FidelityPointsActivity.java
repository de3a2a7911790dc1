/*
 * Shows the signed-in user's loyalty point total. Without a saved access token, onCreate hands
 * over to the connect screen. When the device is offline, it shows a network toast and returns to
 * the main screen. Otherwise it requests the points, and the points result then starts a get-info
 * request whose reply fills the explanatory texts and stores the beacons in the local database.
 */
package net.ralleria.wereldhaveshoppinglibrary.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.dao.BeaconDBDAO;
import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.BeaconDB;
import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.FidelityWSResponse;
import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.InfoShopping;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.singleton.FidelityManagement;
import net.ralleria.wereldhaveshoppinglibrary.webservice.FidelityAccessCodeEvents;
import net.ralleria.wereldhaveshoppinglibrary.webservice.WebserviceFidelityAccess;

import org.apache.commons.lang3.StringUtils;

public abstract class FidelityPointsActivity extends MainAbstractActivity implements FidelityAccessCodeEvents {
	private AppMonitor monitor = AppMonitor.getInstance();
	private TextView numberOfPoint;
	private ProgressDialog progressDialog;
	private WebserviceFidelityAccess access;
	private TextView pointsNeed;
	private TextView howditsrun;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null token means the user has not signed in through the connect screen.
		String access_token = monitor.getUserDataFidelity(getApplicationContext());
		if(access_token == null)
			gotoFidelityConnect();
		else	{
			if(monitor.isOnline(getApplicationContext()))	{
				access = new WebserviceFidelityAccess();
				access.getPoint(access_token,this,getString(R.string.keyFidelityServerConnexion));
				// The views are looked up only in this online branch, which is the only branch
				// that starts the requests whose results write to them.
				numberOfPoint = (TextView) findViewById(R.id.numberOfPoint);
				pointsNeed = (TextView) findViewById(R.id.pointsNeed);
				howditsrun = (TextView) findViewById(R.id.howditsrun);
			}
			else	{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.networkError), Toast.LENGTH_LONG).show();
				gotoMainActivity();
			}
		}
	}
	
	@Override
	protected int getLayoutResource() {
		return R.layout.activity_fidelity_points;
	}
	
	@Override
	public void onBackPressed() {
		gotoMainActivity();
	}
	protected abstract void gotoMainActivity();
	protected abstract void gotoFidelityConnect();

	@Override
	public void FidelityAccessCodeEventsStart() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.getyourpoints));
		progressDialog.setCancelable(false);
        progressDialog.show();
	}

	@Override
	public void FidelityAccessCodeEventsFinished(String method,Object Data) {
		// The dialog is closed for every finished call before the result is handled.
		progressDialog.cancel();
		if(StringUtils.equalsIgnoreCase(method,WebserviceFidelityAccess.METHOD_GET_POINT))	{
			// Get-info is chained after every get-point result, even when Data is null, and uses
			// the stored token.
			access.getInfo(monitor.getUserDataFidelity(getApplicationContext()) , getString(R.string.shopping_site_id), this,getString(R.string.keyFidelityServerConnexion));
			if(Data!=null)	{				
				FidelityWSResponse response = (FidelityWSResponse) Data;
				// If the total is null, the points text keeps its layout value.
				if(response.getTotalPoint()!=null)
					numberOfPoint.setText(response.getTotalPoint().toString());
			}
		}
		else if(StringUtils.equalsIgnoreCase(method,WebserviceFidelityAccess.METHOD_GET_INFO))	{
			if(Data!=null)	{
				FidelityManagement fidelityManagement = FidelityManagement.getInstance();
				InfoShopping response = (InfoShopping) Data;
				fidelityManagement.setInfoShopping(this, response);
				// Both texts are built from the same template substitution: "@@" becomes cardMax
				// and "XX" becomes valueCard.
				if(response.getInfo().getCardMax()!=null)	{
					String text = getString(R.string.pointsNeed);
					text = StringUtils.replace(text,"@@",response.getInfo().getCardMax().toString());
					text = StringUtils.replace(text,"XX",response.getInfo().getValueCard().toString());
					pointsNeed.setText(text);
					String run = getString(R.string.howitsrun);
					run = StringUtils.replace(run,"@@",response.getInfo().getCardMax().toString());
					run = StringUtils.replace(run,"XX",response.getInfo().getValueCard().toString());
					howditsrun.setText(run);
				}
				//save all beacon in db
				for (BeaconDB beaconDB : response.getBeaconShoppingList()) {
					// A new DAO is created for each beacon in the returned list.
					BeaconDBDAO dbdao = new BeaconDBDAO(fidelityManagement.getDbHelper(this));
					dbdao.insertBeaconDB(beaconDB);
				}
			}
		}
	}
	
	@Override
	public void FidelityAccessCodeEventsFinishedWithException() {
		progressDialog.cancel();
	}

}
