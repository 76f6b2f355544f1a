/*
 * Holds the server request address in a public, static, reassignable string.
 */
package com.belnero.store.common;

public class Contents 
{
	public static String Login_url="https://orders.example/StoreMobileApi/request";
}
