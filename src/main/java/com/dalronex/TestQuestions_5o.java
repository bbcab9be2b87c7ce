/*
 * Same parsing and storage as TestQuestions, but for questions with five options. Field 0 of each
 * '~~~'-separated record is the question text, and getOp1 to getOp5 read fields 1 to 5.
 */
package com.dalronex;

import java.util.HashMap;

public class TestQuestions_5o 
{
	private HashMap<Integer, String> questionlist;
	private String paperid;	
	private static TestQuestions_5o questions = null;
	String[] answerlist;
	
	private TestQuestions_5o()
	{
	paperid="";
	questionlist = new HashMap<Integer, String>();
	}
	
	public static TestQuestions_5o getInstance()
	{
		if(questions == null)
		{
			questions = new TestQuestions_5o();	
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
		String[] quesList = output.split("~~~~~");
		// Pieces before the last become questions 1 to n-1. The last piece, trimmed and split on
		// commas, becomes the answers, so 'Q~~~a~~~b~~~c~~~d~~~e~~~~~B' gives one question and
		// answers ['B']. Higher-numbered entries from an earlier paper survive unless clearAll ran
		// first.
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
	
	public String getOp5(int quesno)
	{
		return questionlist!=null?questionlist.get(quesno).split("~~~")[5]:"ERROR";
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
