/*
 * A field-free class; PagedEmpty extends it, and LiveListParam extends that.
 */
package com.raldarex.gamecontest.models.reqparams;

public class Empty {
}
