/*
 * Parses a JSON response body into lists of Result objects. Each element of an optional errors
 * array becomes an error carrying its code and description. A success field equal to OK, in any
 * case, becomes a single success with code 0. The constructor only stores the body, so parse must
 * run before the getters return anything, and each call clears and refills the same lists.
 */
package com.gi.net.json;

import com.gi.pushlibrary.model.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponse {
	
	private JSONObject json;
	private String body;
	private List<Result> successes;
	private List<Result> errors;
	
	public ApiResponse(String body) {
		if ( body!=null )
			this.body =  body;
		
		this.successes = new ArrayList<Result>();
		this.errors = new ArrayList<Result>();
	}
	
	public void parse() throws Exception {
		json = new JSONObject( body );
		
		successes.clear();
		errors.clear();
		
		String s = null;
		JSONArray jsonArrayErrors = null;
		
		// A missing or non-array errors key counts as no errors rather than failing the parse.
		try {			
			jsonArrayErrors = json.getJSONArray("errors");
		} catch (Exception e) {
			jsonArrayErrors = null;
		}

		try {
			s = json.getString("success");
		} catch (Exception e) {
			s = null;
		}

		if (jsonArrayErrors != null && jsonArrayErrors.length() > 0) {
			int errorCount = jsonArrayErrors.length();
			JSONObject iJson;
			Result error;
			for (int i = 0; i < errorCount; i++) {
				iJson = jsonArrayErrors.getJSONObject(i);
				
				// An element lacking code or description makes getString throw out of parse, and
				// the errors added before it stay in the list.
				error = new Result(iJson.getString("code"), iJson.getString("description"));
				errors.add(error);
			}
		}
		
		if (s!=null && s.equalsIgnoreCase("OK")) {
			successes.add( new Result("0", s) );
		}
	}
	
    public List<Result> getSuccesses() {
    	return successes;
    }
    
    public List<Result> getErrors() {
    	return errors;
    }
 
}
