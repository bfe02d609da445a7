/*
 * Gson model of one billing product: its type, id, price, offer texts and image, and details-page
 * content. Because it is Serializable, instances can be put in a Bundle or an Intent extra. Only
 * productOfferStatus is a boolean, and a missing key leaves it false, while missing strings stay
 * null.
 */
package app.prefs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BillingInfo implements Serializable {
	@Expose
	@SerializedName("billing_type")
	public String billingType;
	@Expose
	@SerializedName("product_id")
	public String productId;
	@Expose
	@SerializedName("product_price")
	public String productPrice;
	@Expose
	@SerializedName("product_offer_status")
	public boolean productOfferStatus;
	@Expose
	@SerializedName("product_offer_text")
	public String productOfferText;
	@Expose
	@SerializedName("product_offer_sub_text")
	public String productOfferSubText;
	@Expose
	@SerializedName("product_offer_src")
	public String productOfferSrc;
	/**
	 * details_description and details_src keep the JSON key spelling as their Java names.
	 */
	@Expose
	@SerializedName("details_description")
	public String details_description;
	@Expose
	@SerializedName("details_src")
	public String details_src;
	@Expose
	@SerializedName("button_sub_text")
	public String buttonSubText;
	@Expose
	@SerializedName("feature_src")
	public String featureSrc;
	@Expose
	@SerializedName("details_page_type")
	public String detailsPageType;
	@Expose
	@SerializedName("button_text")
	public String buttonText;
}
