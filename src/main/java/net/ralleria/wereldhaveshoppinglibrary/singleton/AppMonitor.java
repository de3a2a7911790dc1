/*
 * Keeps app-wide state in one lazily created instance: loaded shops, promotions, animations and
 * center, selected list positions, the fidelity token and the user's saved loyalty cards.
 * setContext must run before the card list, gift-card lookup or plan download are used, since it
 * sets the context, preferences and gift-card names they read. Cards are stored in default shared
 * preferences as one string set under listeFidelityCard, with each entry joined as
 * name/@/code/@/format. downloadPlan fetches the center's plan PDF on a new thread when the
 * center's update marker differs from the stored one.
 */
package net.ralleria.wereldhaveshoppinglibrary.singleton;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.Utils;
import net.ralleria.wereldhaveshoppinglibrary.ValuesFragment;
import net.ralleria.wereldhaveshoppinglibrary.object.Animation;
import net.ralleria.wereldhaveshoppinglibrary.object.Center;
import net.ralleria.wereldhaveshoppinglibrary.object.Promotion;
import net.ralleria.wereldhaveshoppinglibrary.object.Shop;
import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.InfoShopping;

public class AppMonitor {

	private static AppMonitor singleton;
	private int shopToLook,promoToLook,animToLook,barcodeToLook;
	private Integer currentActivity;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private int fragmentEnCours = ValuesFragment.MainFragment;
	private boolean isSetEmp = false;
	private boolean getOnlyGiftCard = false,isInDetailCode = false;
	private Context context;
	private List<String> shopsWithGftCard;
	private Center center;
	private List<Shop> shops = new ArrayList<Shop>();
	private List<Promotion> promotions = new ArrayList<Promotion>();
	private List<String> listCard;
	private List<Animation> listAnimation = new ArrayList<Animation>();

	private static final String FIDELITY = "fidelity";
	private InfoShopping infoShopping;
	private Boolean popupShow = false;

	/**
	 * Creates the instance on the first call; later calls return the same object.
	 */
	public static AppMonitor getInstance(){
        if (singleton == null) {
            singleton = new AppMonitor();
        }
		return singleton;
	}

	public void setShopsList(List<Shop> shops){
		this.shops = shops;
	}

	public void setShopToLook(int numshop){
		this.shopToLook = numshop;
	}

	public List<Shop> getShops(){
		return shops;
	}

	/**
	 * Builds a new list of the shops whose isAcceptGiftCard is true; the stored list is left
	 * unchanged.
	 */
	public List<Shop> getShopWithGiftCard(){
		List<Shop> shopWithGift = new ArrayList<Shop>();
		for(int i = 0;i < shops.size(); i++){
			if(shops.get(i).isAcceptGiftCard())
				shopWithGift.add(shops.get(i));
		}
		return shopWithGift;
	}

	public int getShopToLook(){return this.shopToLook;}

	public boolean isSetEmp(){return this.isSetEmp;}

	public void setSetEmp(boolean empOrNot){this.isSetEmp = empOrNot;}

	public Center getCenter() {
		return center;
	}

	public void setCenter(Center centre) {
		this.center = centre;
	}

	public List<Promotion> getPromotions() {
		return promotions;
	}

	public void setPromotions(List<Promotion> promotions) {
		this.promotions = promotions;
	}

	/**
	 * Loads the gift-card shop names from resources and reloads the card list from preferences,
	 * replacing any in-memory changes that were not saved.
	 */
	public void setContext(Context cont){
		this.context = cont;
		addListGift();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		listCard = new ArrayList<String>(sharedPreferences.getStringSet("listeFidelityCard", new HashSet<String>()));
	}

	public int getAnimToLook(){
		return this.animToLook;
	}

	public void setAnimToLook(int animpos){
		this.animToLook = animpos;
	}

	public int getPromoToLook(){
		return this.promoToLook;
	}

	public int getBarcodeToLook(){
		return this.barcodeToLook;
	}

	public void setPromoToLook(int promotionspos){
		this.promoToLook = promotionspos;
	}

	/**
	 * A network that is still connecting also counts as online; with no active network the result
	 * is false.
	 */
	public boolean isOnline(Context context) {
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	public int getFragmentEnCours(){
		return fragmentEnCours;
	}
	
	public void setFragmentEnCours(int fragment){
		this.fragmentEnCours = fragment;
	}

	public boolean isGetOnlyGiftCard() {
		return getOnlyGiftCard;
	}

	public void setGetOnlyGiftCard(boolean getOnlyGiftCard) {
		this.getOnlyGiftCard = getOnlyGiftCard;
	}
	
	private void addListGift(){
		String[] shopsGift = context.getResources().getStringArray(R.array.shopGiftCard);
		shopsWithGftCard = new ArrayList<String>();
		for(int i = 0; i < shopsGift.length; i++){
			shopsWithGftCard.add(shopsGift[i]);
		}
	}

	/**
	 * Case-insensitive match against the resource names loaded by setContext. Once a match is
	 * found, later entries cannot turn it back to false, and an empty list gives false.
	 */
	public boolean isIntoShopGiftCard(String shop){
		boolean accept = false;
		for(int i = 0; i < shopsWithGftCard.size(); i++){
			if(!accept)
				accept = shopsWithGftCard.get(i).equalsIgnoreCase(shop); 
		}
		return accept;
	}

	/**
	 * Rereads the stored set on each call, so the positions used with removeToList refer to the
	 * list as returned here.
	 */
	public List<String> getListCard(){
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		listCard = new ArrayList<String>(sharedPreferences.getStringSet("listeFidelityCard", new HashSet<String>()));
		return listCard;
	}
	
	public void removeToList(int position){
		listCard.remove(position);
		saveList();
	}

	/**
	 * Entries are kept as a set when saved, so adding an identical name, code and format twice
	 * leaves one stored entry.
	 */
	public void addToLists(String nameFidelityCard, String codebarre, String format)
	{
		listCard.add(nameFidelityCard+"/@/"+codebarre+"/@/"+format);
		saveList();
	}

	/**
	 * The list is copied into a HashSet, so duplicates collapse and order is not kept between
	 * saves; commit writes synchronously.
	 */
	public void saveList(){
		editor = sharedPreferences.edit();
		editor.putStringSet("listeFidelityCard", new HashSet<String>(listCard));
		editor.commit();
	}

	public boolean isInDetailCode(){
		return isInDetailCode;
	}

	public void setInDetailCode(boolean isDetail){
		this.isInDetailCode = isDetail;
	}

    /**
     * Linear search by id that, on a match, also sets shopToLook to that index; for example, ids a
     * and b with a search for b give index 1. With no match it returns null and shopToLook keeps
     * its old value.
     */
    public Shop foundShopByID(String idShop){
        boolean shopFound = false;
        int ctn = 0;

        while (ctn < shops.size() && !shopFound){
            if (shops.get(ctn).getId().equals(idShop)){
                shopFound = true;
            } else {
                ctn++;
            }
        }
        if (!shopFound) {
            return null;
        }
        shopToLook = ctn;
        return shops.get(shopToLook);
    }

	public List<Animation> getListAnimation() {
		return listAnimation;
	}

	public void setListAnimation(List<Animation> listAnimation) {
		this.listAnimation = listAnimation;
	}

	public Integer getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Integer currentActivity) {
		this.currentActivity = currentActivity;
	}

	// FIDELITY

	public void saveUserDataFidelity(String access_token, Context context) {
		// Also replaces the stored context, so later calls that read it use this one.
		this.context = context;
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		editor = sharedPreferences.edit();
		editor.putString(FIDELITY, access_token);
		editor.commit();
	}

	public String getUserDataFidelity(Context context) {
		// Returns null when no token has been saved.
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPreferences.getString(FIDELITY, null);
	}

	public InfoShopping getInfoShopping() {
		return infoShopping;
	}

	public void setInfoShopping(InfoShopping infoShopping) {
		this.infoShopping = infoShopping;
	}

	public Boolean getPopupShow() {
		return popupShow;
	}

	public void setPopupShow(Boolean popupShow) {
		this.popupShow = popupShow;
	}

	public void downloadPlan(){

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		String storedUpdate = sharedPreferences.getString(Utils.PREF_PLAN_UPDATE, "");

		// si l'update change
		if(!center.getUpdate().equals(storedUpdate)){
			// Runs on a separate thread, and the new marker is stored only after a successful
			// download, so a failed download is tried again on the next call.
			final Runnable runnable = new Runnable() {
				public void run() {

					boolean downloaded = Utils.downloadPlanFromUrl(center.getUrlPlan(), Utils.getCashFilePath(context), "/plans", ".pdf");

					if(downloaded){
						// on enregistre la nouvelle date de maj
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString(Utils.PREF_PLAN_UPDATE, center.getUpdate());
						editor.commit();
					}

				}
			};
			final Thread newThread = new Thread(runnable);
			newThread.start();
		}
	}

}
