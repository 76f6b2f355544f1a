package com.belnero.store.common;

public class Contents 
{
	public static String Login_url="http://127.0.0.1:8080/StoreMobileApi/request";
}
