/*
 * Holds one shop's details, all set once by its constructor and read through getters with no
 * setters. These are id, update marker, name, description, phone, website, plan coordinates, three
 * picture URLs, a gift-card flag and a category list.
 */
package net.ralleria.wereldhaveshoppinglibrary.object;

import java.util.List;

public class Shop {

	private String id;
	private String update;
	private String name;
	private String description;
	private String tel;
	private String website;
	/**
	 * Plan coordinates stay strings; any numeric conversion is left to the caller.
	 */
	private String planX;
	private String planY;
	private String urlSmallPict;
	private String urlLargePict;
	private String urlIconPict;
	private boolean acceptGiftCard;
	/**
	 * Raw List, so element types are not checked; it is stored as given, not copied.
	 */
	private List categories;
	
	/**
	 * Parameter names differ from the fields they fill: smallPict, largePict and iconPict go to
	 * urlSmallPict, urlLargePict and urlIconPict. availableGiftCard goes to acceptGiftCard.
	 */
	public Shop(String id, String update, String name, String description, 
			String tel, String website, String planX, String planY,
			String smallPict, String largePict, String iconPict, 
			boolean availableGiftCard, List categories) {

		this.id = id;
		this.update = update;
		this.name = name;
		this.description = description;
		this.tel = tel;
		this.website = website;
		this.planX = planX;
		this.planY = planY;
		this.categories = categories;
		this.urlSmallPict = smallPict;
		this.urlLargePict = largePict;
		this.urlIconPict = iconPict;
		this.acceptGiftCard = availableGiftCard;
		
	}
	
	// GETTERS
	public String getId() {
		return id;
	}

	public String getUpdate() {
		return update;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getTel() {
		return tel;
	}

	public String getWebsite() {
		return website;
	}

	public String getPlanX() {
		return planX;
	}

	public String getPlanY() {
		return planY;
	}

	public List getCategories() {
		return categories;
	}

	public String getUrlSmallPict() {
		return urlSmallPict;
	}

	public String getUrlLargePict() {
		return urlLargePict;
	}

	public String getUrlIconPict() {
		return urlIconPict;
	}

	public boolean isAcceptGiftCard() {
		return acceptGiftCard;
	}
}
