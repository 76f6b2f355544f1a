package com.belnero.store.common;

public class Contents 
{
	public static String Login_url="http://orders.example/StoreMobileApi/request";
}
