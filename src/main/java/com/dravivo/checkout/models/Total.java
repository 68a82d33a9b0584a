package com.dravivo.checkout.models;

/**
 * One row of the cart totals, such as "Subtotal" or "Grand Total".
 */
public class Total {

    private String title;
    private String amount;
}
