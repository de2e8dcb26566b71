package com.renvolia.newstalk;

//	this is a placeholder for Databinding to generate a "DataBindingInfo.java" class
public class DataBindingInfo {
}
