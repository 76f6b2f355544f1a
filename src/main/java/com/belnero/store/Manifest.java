/*
 * Names the cloud-to-device message permission as a string constant.
 */
package com.belnero.store;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE="com.belnero.store.gcm.permission.C2D_MESSAGE";

	}

}
