/*
 * Singleton cache of test papers per topic. Each topic's value holds '~~~~~'-separated records of
 * '~~~'-separated fields. isTopicPresent tells whether a topic is cached, and getPaperDetails
 * looks up one paper by name.
 */
package com.dalronex;

import java.util.ArrayList;
import java.util.HashMap;

public class TestPapers 
{
	private HashMap<String, String> testPapersHashMap;//Key = topic , value = papers of that topic
	private ArrayList<String> papersList;
	static  TestPapers papers=null;
	private TestPapers()
	{
		
	}
	public static TestPapers getInstance()
	{
		if(papers == null)
		{
			papers = new TestPapers();
		}
		return papers;
	}
	
	public void setTestPapers(String topic, String papers)
	{
		// The map is created on the first store, so getTestPapersHashMap returns null before then;
		// isTopicPresent checks for that.
		if(testPapersHashMap == null)
		{
			testPapersHashMap = new HashMap<String, String>();
		}
		if(!testPapersHashMap.containsKey(topic))
		testPapersHashMap.put(topic, papers);
	}
	public HashMap<String, String> getTestPapersHashMap()
	{
		return testPapersHashMap;
	}
	
	public boolean isTopicPresent(String topic)
	{
		return (testPapersHashMap!=null && testPapersHashMap.containsKey(topic));
	}
	public String getTestPapers(String topic)
	{
		return testPapersHashMap.get(topic);
	}
	
	// Returns the eight fields of the paper with the given name in the given topic
	public String[] getPaperDetails(String papername, String topic)
	{
		int i;
		String[] temp = testPapersHashMap.get(topic).split("~~~~~");
		
		String[] details = new String[8];
		
		// Scans records in order and copies the first whose second field equals papername. If none
		// matches, all eight entries stay null. A matching record needs at least eight fields,
		// e.g. 'id~~~Mock~~~a~~~b~~~c~~~d~~~e~~~f'.
		for(i=0;i<temp.length;i++)
		{
			if(!temp[i].split("~~~")[1].equals(papername))
				continue;
			else
			{
				details[0] = temp[i].split("~~~")[0]+"";
				
				details[1] = temp[i].split("~~~")[1]+"";
				// paper name
				
				details[2] = temp[i].split("~~~")[2]+""; 
			
				details[3] = temp[i].split("~~~")[3]+"";
				
				details[4] = temp[i].split("~~~")[4]+"";
				
				details[5] = temp[i].split("~~~")[5]+"";
							
				details[6] = temp[i].split("~~~")[6]+"";
				
				details[7] = temp[i].split("~~~")[7]+"";
								
				break;
			}
		}
		return details;
		
	}
}
