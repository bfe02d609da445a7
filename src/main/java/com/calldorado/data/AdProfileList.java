package com.calldorado.data;

import java.util.ArrayList;

/**
 * A zone's waterfall: its ad profiles, tried in this order.
 */
public class AdProfileList extends ArrayList<AdProfileModel> {
}
