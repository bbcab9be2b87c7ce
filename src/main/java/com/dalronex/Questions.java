/*
 * Singleton holding interview questions as raw strings, one per block of ten keyed 1, 2 and so on;
 * a block is split on '~~~~~' each time a question is read.
 */
package com.dalronex;

import java.util.HashMap;

public class Questions {

	private static Questions objQues = null;
	static HashMap<Integer, String> questions;

	private Questions() {
	}

	public static Questions getInstance() {
		if (objQues == null) {

			objQues = new Questions();
		}
		return objQues;
	}

	// Key = 1 means 1~10 , key = 2 means 11~20
	public void setQuestions(String s, int key) {
		if (questions == null) {
			questions = new HashMap<Integer, String>();
		}

		questions.put(key, s);
	}

	public void clearQuestions() {
		if (questions == null) {
			questions = new HashMap<Integer, String>();
		}

		questions.clear();
	}

	public String getQuestion(int quesno) {
		// Maps a 1-based number to its block and position: 23 gives set 3 and i 3, so index 2; 20
		// gives set 2 and i 10, so index 9.
		int set = ((quesno - 1) / 10) + 1;
		int i = quesno % 10 == 0 ? 10 : quesno % 10;
		return questions.get(set).split("~~~~~")[i - 1];
	}

	public boolean isSetLoaded(int set) {
		return questions != null && questions.containsKey(set);
	}
}
