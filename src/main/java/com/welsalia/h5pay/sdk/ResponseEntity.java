/*
 * Holds the four string fields of a payment answer and makes them Parcelable, so the entity can
 * travel in a Parcel such as an Intent extra.
 */
package com.welsalia.h5pay.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The pay gateway's answer to an H5 order: status ("0" means the order was taken), the pay page
 * URL to open, or an error code and message.
 */
public class ResponseEntity implements Parcelable
{
	private String	status;
	private String	payUrl;
	private String	errorCode;
	private String	errorMessage;

	public ResponseEntity()
	{
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them; changing one order without the
	 * other mixes up the values.
	 */
	protected ResponseEntity(Parcel in)
	{
		status = in.readString();
		payUrl = in.readString();
		errorCode = in.readString();
		errorMessage = in.readString();
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getPayUrl()
	{
		return payUrl;
	}

	public void setPayUrl(String payUrl)
	{
		this.payUrl = payUrl;
	}

	public String getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode(String errorCode)
	{
		this.errorCode = errorCode;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	@Override public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes status, payUrl, errorCode and errorMessage in turn; null strings survive, because
	 * Parcel.writeString accepts null.
	 */
	@Override public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(status);
		dest.writeString(payUrl);
		dest.writeString(errorCode);
		dest.writeString(errorMessage);
	}

	/**
	 * Required by the Parcelable contract: Android finds this public static field by name to
	 * rebuild single entities and arrays.
	 */
	public static final Creator<ResponseEntity> CREATOR = new Creator<ResponseEntity>()
	{
		@Override public ResponseEntity createFromParcel(Parcel in)
		{
			return new ResponseEntity(in);
		}

		@Override public ResponseEntity[] newArray(int size)
		{
			return new ResponseEntity[size];
		}
	};
}
