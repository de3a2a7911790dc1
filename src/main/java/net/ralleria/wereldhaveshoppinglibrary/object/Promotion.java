/*
 * Holds one promotion as strings: update and publish values, title, text, and small and large
 * picture URLs. They are set once by the constructor and read through getters, with no link and no
 * setters.
 */
package net.ralleria.wereldhaveshoppinglibrary.object;

public class Promotion {
	
	private String update;
	private String title;
	private String text;
	private String publish;
	private String urlSmallPict;
	private String urlLargePict;

	public Promotion(String update, String title, String text, String publish, String urlSmallPict, String urlLargePict) {
		this.update = update;
		this.title = title;
		this.text = text;
		this.publish = publish;
		this.urlSmallPict = urlSmallPict;
		this.urlLargePict = urlLargePict;
	}
	// GETTERS
	public String getUpdate() {
		return update;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getPublish() {
		return publish;
	}

	public String getUrlSmallPict() {
		return urlSmallPict;
	}

	public String getUrlLargePict() {
		return urlLargePict;
	}
}
