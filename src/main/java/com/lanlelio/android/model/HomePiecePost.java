/*
 * Declares an empty serializable type with no fields or behaviour of its own.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class HomePiecePost implements Serializable{ 
}
