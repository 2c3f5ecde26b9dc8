/*
 * Wraps a single ResponseEntity so it can be carried in a Parcel: writeToParcel writes it, and the
 * Parcel constructor, reached through CREATOR, reads it back in the same order.
 */
package com.welsalia.h5pay.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class PayResult implements Parcelable
{
	private ResponseEntity	result;

	public PayResult()
	{
	}

	protected PayResult(Parcel in)
	{
		// The class loader of ResponseEntity is passed so the Parcel can find that type's CREATOR
		// when rebuilding it.
		result = in.readParcelable(ResponseEntity.class.getClassLoader());
	}

	@Override public int describeContents()
	{
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeParcelable(result, flags);
	}

	public static final Creator<PayResult> CREATOR = new Creator<PayResult>()
												   {
													   @Override public PayResult createFromParcel(Parcel in)
													   {
														   return new PayResult(in);
													   }

													   @Override public PayResult[] newArray(int size)
													   {
														   return new PayResult[size];
													   }
												   };
}
