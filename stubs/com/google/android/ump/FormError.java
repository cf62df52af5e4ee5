/*
 * Stand-in for the consent SDK's form error; the stand-in never reports one.
 */
package com.google.android.ump;

public class FormError {
}
