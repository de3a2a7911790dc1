/*
 * Holds a shopping center's data: update marker, name, opening hours, facilities, plan URL,
 * Facebook link, e-mail and its Animation entries. All are set once by the constructor and read
 * through getters.
 */
package net.ralleria.wereldhaveshoppinglibrary.object;

import java.util.List;

public class Center {
	
	private String update;
	private String name;
	private String openHour;
	private String facilities;
	private String urlPlan;
	private String facebookLink;
	private String email;
	private List<Animation> animations;

	public Center(String update, String name, String openHour, String facilities, 
			String urlPlan, String facebookLink, String email, List<Animation> animations) {
		
		this.update = update;
		this.name = name;
		this.openHour = openHour;
		this.facilities = facilities;
		this.urlPlan = urlPlan;
		this.facebookLink = facebookLink;
		this.email = email;
		// The list is stored as passed, not copied, so changes made by the caller or through
		// getAnimations show up here.
		this.animations = animations;
		
	} 

	// GETTERS
	public String getUpdate() {
		return update;
	}

	public String getName() {
		return name;
	}

	public String getOpenHour() {
		return openHour;
	}

	public String getFacilities() {
		return facilities;
	}

	public String getUrlPlan() {
		return urlPlan;
	}

	public String getFacebookLink() {
		return facebookLink;
	}

	public String getEmail() {
		return email;
	}

	public List<Animation> getAnimations() {
		return animations;
	}
}
