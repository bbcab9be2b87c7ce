/*
 * Lazily created singleton caching a subject-to-topics map and a subject list built from its keys;
 * both read back null until setSubjectsTopicsHashMap is called.
 */
package com.dalronex;

import java.util.ArrayList;
import java.util.HashMap;

public class TestSubjectTopics 
{
	private static TestSubjectTopics testSubjectTopics;
	private ArrayList<String> subjectslist;
	private HashMap<String, String> subjectTopicHashMap;
	
	private TestSubjectTopics()
	{
	
	}
	
	public static TestSubjectTopics getInstance()
	{
		if(testSubjectTopics == null)
		{
		
			testSubjectTopics = new TestSubjectTopics();
		}
		return testSubjectTopics;
	}
	
	public void setSubjectsTopicsHashMap(HashMap<String,String> hm)
	{
		subjectTopicHashMap = hm;
		subjectslist = new ArrayList<String>();
		// The list copies the keys at set time, so later key changes in hm are not reflected in
		// it.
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
