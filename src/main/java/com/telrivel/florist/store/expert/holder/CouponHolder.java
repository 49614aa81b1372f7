/*
 * Declares an empty type with no fields or methods, so instances carry no data.
 */
package com.telrivel.florist.store.expert.holder;

public class CouponHolder {
}
