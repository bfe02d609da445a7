/*
 * Has no fields, so Gson maps the features object to an instance without reading any of its keys.
 */
package app.campaign.model;

public class FeaturesConfig {
}
