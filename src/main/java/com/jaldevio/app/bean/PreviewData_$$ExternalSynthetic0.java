/*
 * Declares an empty public class with no fields or methods.
 */
package com.jaldevio.app.bean;

public class PreviewData_$$ExternalSynthetic0 {
}
