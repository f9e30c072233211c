/*
 * Template groups, written to and read from JSON by their constant names.
 */
package com.raltetec.android.namecard.maker.model;

public enum TemplateCategoryType {
    None, Normal, NormalWithImage, Shop;
}
