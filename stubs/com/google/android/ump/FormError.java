// Stand-in for the User Messaging Platform's FormError (the stand-in never reports one).
package com.google.android.ump;

public final class FormError {

    private FormError() {
    }
}
