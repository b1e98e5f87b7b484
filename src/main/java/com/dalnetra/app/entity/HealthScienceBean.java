package com.dalnetra.app.entity;

import java.util.ArrayList;
import java.io.Serializable;

public class HealthScienceBean implements Serializable {

	private String bookId;
	private String bookName;
	private String coverImg;
	private int pages;
	private ArrayList<ScienceDetailBean> detailLists;
	private ArrayList<RecommendBean> dataList;

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public ArrayList<ScienceDetailBean> getDetailLists() {
		return detailLists;
	}

	public void setDetailLists(ArrayList<ScienceDetailBean> detailLists) {
		this.detailLists = detailLists;
	}

	public ArrayList<RecommendBean> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<RecommendBean> dataList) {
		this.dataList = dataList;
	}
}
