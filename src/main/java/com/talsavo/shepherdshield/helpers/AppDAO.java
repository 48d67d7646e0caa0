/*
 * Provides one lazily created instance tied to the first context it receives. It also holds SQL
 * keyword fragments, with padding spaces, for building query strings by concatenation.
 */
package com.talsavo.shepherdshield.helpers;

import android.content.Context;

public class AppDAO {
	/**
	 * The value includes its double quotes, so it can go straight into a SQL string.
	 */
	public static String CURRENT_LANGUAGE = "\"en_US\"";
	private static AppDAO instance;
	private Context context;

	/**
	 * Spaces are built into the fragments, so SELECT + DISTINCT + "a" + FROM + "t" gives "select
	 * distinct a from t".
	 */
	private static final String SELECT = "select ";
	private static final String DISTINCT = "distinct ";
	private static final String FROM = " from ";
	private static final String ON = " on ";
	private static final String ORDER_BY = " ORDER BY ";
	private static final String IN =" IN ";
	private static final String WHERE = " WHERE ";
	private static final String INNER_JOIN =" INNER JOIN ";
	private static final String LEFT_OUTER_JOIN =" LEFT OUTER JOIN ";
	private static final String COMMA = ", ";
	private static final String EQUAL_TO = " = ";
	private static final String DOT = ".";
	private static final String AND = " AND ";
	
	/**
	 * Later calls ignore their argument and return the instance built with the first context.
	 */
	public static AppDAO getInstance(Context context){
		if(instance==null){
			instance = new AppDAO(context);
		}
		return instance;
	}

	
	private AppDAO(Context context) {
		this.context = context;
	}


}
