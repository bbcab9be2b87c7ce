/*
 * Lazily created singleton holding a subject-to-topics string map and a subject list derived from
 * its keys.
 */
package com.dalronex;

import java.util.ArrayList;
import java.util.HashMap;

public class TestExams 
{
	private static TestExams testExams;
	private ArrayList<String> subjectslist;
	private HashMap<String, String> subjectTopicHashMap;
	
	private TestExams()
	{
	
	}
	
	public static TestExams getInstance()
	{
		if(testExams == null)
		{
		
			testExams = new TestExams();
		}
		return testExams;
	}
	
	public void setSubjectsTopicsHashMap(HashMap<String,String> hm)
	{
		subjectTopicHashMap = hm;
		// Each call replaces the list with a fresh copy of the keys in HashMap order;
		// getSubjectList returns null before the first call.
		subjectslist = new ArrayList<String>();
		subjectslist.addAll(subjectTopicHashMap.keySet());
	}
	
	public ArrayList<String> getSubjectList()
	{
		
		return subjectslist;
	}
	
	public HashMap<String,String> getSubjectsTopicsHashMap()
	{
		return subjectTopicHashMap;
	}
	
	
}
