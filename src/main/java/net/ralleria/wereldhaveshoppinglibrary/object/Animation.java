/*
 * Holds one animation entry as strings: update and publish values, title, text, small and large
 * picture URLs, and a link. All fields are set by the constructor; only the link also has a
 * setter.
 */
package net.ralleria.wereldhaveshoppinglibrary.object;

public class Animation {
	
	/**
	 * Kept as a raw string; nothing here parses or checks its format.
	 */
	private String update;
	private String title;
	private String text;
	private String publish;
	private String urlSmallPict;
	private String urlLargePict;
	private String link;

	public Animation(String update, String title, String text, 
			String publish, String urlSmallPict, String urlLargePict, String link) {
		
		this.update = update;
		this.title = title;
		this.text = text;
		this.publish = publish;
		this.urlSmallPict = urlSmallPict;
		this.urlLargePict = urlLargePict;
		this.setLink(link);
		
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

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
