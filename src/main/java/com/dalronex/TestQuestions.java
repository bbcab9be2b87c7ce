/*
 * Singleton for one test paper's questions with four options each, plus the answer list that ends
 * the server reply. setQuestionlist parses the reply, then each getter splits the stored record
 * again on every call. Questions are keyed by 1-based number.
 */
package com.dalronex;

import java.util.HashMap;

public class TestQuestions 
{
	private HashMap<Integer, String> questionlist;
	private String paperid;	
	private static TestQuestions questions = null;
	String[] answerlist;
	
	private TestQuestions()
	{
	paperid="";
	questionlist = new HashMap<Integer, String>();
	}
	
	public static TestQuestions getInstance()
	{
		if(questions == null)
		{
			questions = new TestQuestions();	
		}
		return questions;
	}

	public String getPaperid() 
	{
		return paperid;
	}

	public void setPaperid(String paperid) 
	{
		this.paperid = paperid;
	}

	public void setQuestionlist(String output) 
	{
		int i;
		// Every '~~~~~' piece but the last is a question record numbered from 1, and the last
		// piece holds comma-separated answers. 'Q1~~~a~~~b~~~c~~~d~~~~~Q2~~~...~~~~~A,C' stores
		// questions 1 and 2 and answers ['A','C']. Old entries are overwritten, not removed;
		// clearAll does that.
		String[] quesList = output.split("~~~~~");
		for(i=0;i<quesList.length-1;i++)
		{
			questionlist.put(i+1, quesList[i]);
		}
		answerlist = quesList[quesList.length-1].trim().split(",");
	}
	
	public String getQuestion(int quesno)
	{
		return questionlist!=null?questionlist.get(quesno).split("~~~")[0]:"ERROR";
	}
	
	public String getOp1(int quesno)
	{
		return questionlist!=null?questionlist.get(quesno).split("~~~")[1]:"ERROR";
	}
	
	public String getOp2(int quesno)
	{
		return questionlist!=null?questionlist.get(quesno).split("~~~")[2]:"ERROR";
	}
	
	public String getOp3(int quesno)
	{
		return questionlist!=null?questionlist.get(quesno).split("~~~")[3]:"ERROR";
	}
	
	public String getOp4(int quesno)
	{
		return questionlist!=null?questionlist.get(quesno).split("~~~")[4]:"ERROR";
	}
	
	public String getAns(int quesno)
	{
		// Takes the fifth field and returns the text after its first '<br>'.
		return questionlist!=null?questionlist.get(quesno).split("~~~")[4].split("<br>")[1]:"ERROR";
	}
	
	public boolean areQuestionsSet()
	{
		return (questionlist!=null && questionlist.size()>0);
	}

	public void clearAll() 
	{
		if(questionlist==null)
		questionlist = new HashMap<Integer, String>();
		
		questionlist.clear();
	}

	public String[] getAnswers()
	{
		return answerlist;
	}
}
