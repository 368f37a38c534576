package com.sellerex.titan;

final class DialogRequest
{
	String title;
	String button;
	String button2;
	String button3;
	String message;
	int id;
}
