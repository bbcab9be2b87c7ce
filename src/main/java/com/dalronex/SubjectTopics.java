/*
 * Process-wide singleton caching the subject-to-topics map, a subject list derived from it, and
 * question counts per topic. The list stays null until setSubjectsTopicsHashMap runs, and
 * Interview_Questions checks for that before fetching.
 */
package com.dalronex;

import java.util.ArrayList;
import java.util.HashMap;

public class SubjectTopics {

	private HashMap<String, String> subjectTopicHashMap;
	private HashMap<String, Integer> noOfQuestions;
	private ArrayList<String> subjectslist;
	private static SubjectTopics subjectTopics = null;

	private SubjectTopics() {
	}

	public static SubjectTopics getInstance() {
		if (subjectTopics == null) {

			subjectTopics = new SubjectTopics();
		}
		return subjectTopics;
	}

	public void setSubjectsTopicsHashMap(HashMap<String, String> hm) {
		subjectTopicHashMap = hm;
		// The list is rebuilt from the map's keys, so its order follows HashMap iteration, not
		// server order.
		subjectslist = new ArrayList<String>();
		subjectslist.addAll(subjectTopicHashMap.keySet());
	}

	public void setNoOfQuestionsHashMap(HashMap<String, Integer> hm) {
		noOfQuestions = hm;
	}

	public ArrayList<String> getSubjectList() {

		return subjectslist;
	}

	public HashMap<String, String> getSubjectsTopicsHashMap() {
		return subjectTopicHashMap;
	}

	public int getNumberOfQues(String topic) {
		return noOfQuestions.get(topic);
	}

}
