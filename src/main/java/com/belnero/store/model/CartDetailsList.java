/*
 * Gson fills its package-private "productdetail" list of CartDetails by reflection.
 */
package com.belnero.store.model;

import java.util.ArrayList;

public class CartDetailsList {
    ArrayList<CartDetails> productdetail;
}
