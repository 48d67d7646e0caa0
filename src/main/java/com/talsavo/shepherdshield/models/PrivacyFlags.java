/*
 * Holds two user privacy settings, location sharing and email notifications, as booleans under
 * their JSON keys; both are false until set or read from JSON.
 */
package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

public class PrivacyFlags {
	@SerializedName("shareMyLocationFlag")
	private boolean shareMyLocationFlag;
	
	@SerializedName("emailNotificationsFlag")
	private boolean emailNotificationsFlag;

	public boolean isShareMyLocationFlag() {
		return shareMyLocationFlag;
	}

	public void setShareMyLocationFlag(boolean shareMyLocationFlag) {
		this.shareMyLocationFlag = shareMyLocationFlag;
	}

	public boolean isEmailNotificationsFlag() {
		return emailNotificationsFlag;
	}

	public void setEmailNotificationsFlag(boolean emailNotificationsFlag) {
		this.emailNotificationsFlag = emailNotificationsFlag;
	}
}
