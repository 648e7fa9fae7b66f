/*
 * Carries one stored record: user name, phone number and status, a date-only and a full date
 * string, the folder, file name and path where it is stored, plus optional duration and two flag
 * strings. Each constructor fills a different subset, and fields it leaves out stay null. Each
 * record also has a list view type and a selection flag that toggleSelected flips. Equality and
 * hashing use only FullDate, so two records with the same full date count as duplicates in
 * hash-based collections.
 */
package com.privano.Models;

import java.util.Objects;

public class ModelRecord
{
	/**
	 * Row view type for a list. It defaults to 0, no constructor sets it, and only setViewType
	 * changes it.
	 */
	int viewType = 0;
	/**
	 * Multi-select state. It starts false because no constructor touches it.
	 */
	private boolean selected = false;

	/**
	 * Boxed so it can stay null when a record is built without an id, as the last constructor
	 * does.
	 */
	private Integer id;
	private String UserName;
	private String Phonestatus;
	private String Phonenumber;
	private String OnlyDate;
	private String FullDate;
	private String StoredFolder;
	private String StoredFileName;
	private String StoredPath;
	private String duration;
	/**
	 * Kept as strings, not booleans. Nothing here parses them, so they hold whatever text the
	 * caller stored.
	 */
	private String isDropbox;
	private String isDrive;

	public ModelRecord()
	{
	}

	public ModelRecord(Integer id, String userName,
			String phonestatus, String phonenumber, String onlyDate,
			String fullDate, String storedFolder, String storedFileName,
			String storedPath) {
		this.id = id;
		UserName = userName;
		Phonestatus = phonestatus;
		Phonenumber = phonenumber;
		OnlyDate = onlyDate;
		FullDate = fullDate;
		StoredFolder = storedFolder;
		StoredFileName = storedFileName;
		StoredPath = storedPath;
	}

	public ModelRecord(Integer id, String userName,
					   String phonestatus, String phonenumber, String onlyDate,
					   String fullDate, String storedFolder, String storedFileName,
					   String storedPath, String duration) {
		this.id = id;
		UserName = userName;
		Phonestatus = phonestatus;
		Phonenumber = phonenumber;
		OnlyDate = onlyDate;
		FullDate = fullDate;
		StoredFolder = storedFolder;
		StoredFileName = storedFileName;
		StoredPath = storedPath;
		this.duration = duration;
	}

	public ModelRecord(Integer id, String userName,
					   String phonestatus, String phonenumber, String onlyDate,
					   String fullDate, String storedFolder, String storedFileName,
					   String storedPath, String isDropbox, String isDrive, String duration) {
		this.id = id;
		UserName = userName;
		Phonestatus = phonestatus;
		Phonenumber = phonenumber;
		OnlyDate = onlyDate;
		FullDate = fullDate;
		StoredFolder = storedFolder;
		StoredFileName = storedFileName;
		StoredPath = storedPath;
		this.isDropbox = isDropbox;
		this.isDrive = isDrive;
		this.duration = duration;
	}

	/**
	 * Leaves id, duration and both flag strings null.
	 */
	public ModelRecord(String userName,
					   String phonestatus, String phonenumber, String onlyDate,
					   String fullDate, String storedFolder, String storedFileName,
					   String storedPath) {
		UserName = userName;
		Phonestatus = phonestatus;
		Phonenumber = phonenumber;
		OnlyDate = onlyDate;
		FullDate = fullDate;
		StoredFolder = storedFolder;
		StoredFileName = storedFileName;
		StoredPath = storedPath;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		this.UserName = userName;
	}

	public String getPhonestatus() {
		return Phonestatus;
	}

	public void setPhonestatus(String phonestatus) {
		this.Phonestatus = phonestatus;
	}

	public String getPhonenumber() {
		return this.Phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.Phonenumber = phonenumber;
	}

	public String getOnlyDate() {
		return OnlyDate;
	}

	public void setOnlyDate(String onlyDate) {
		this.OnlyDate = onlyDate;
	}

	public String getFullDate() {
		return FullDate;
	}

	public void setFullDate(String fullDate) {
		this.FullDate = fullDate;
	}


	public String getStoredFolder() {
		return StoredFolder;
	}

	public void setStoredFolder(String storedFolder) {
		this.StoredFolder = storedFolder;
	}

	public String getStoredFileName() {
		return StoredFileName;
	}

	public void setStoredFileName(String storedFileName) {
		this.StoredFileName = storedFileName;
	}

	public String getStoredPath() {
		return StoredPath;
	}

	public void setStoredPath(String storedPath) {
		this.StoredPath = storedPath;
	}


	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getIsDropbox() {
		return isDropbox;
	}

	public void setIsDropbox(String isDropbox) {
		this.isDropbox = isDropbox;
	}

	public String getIsDrive() {
		return isDrive;
	}

	public void setIsDrive(String isDrive) {
		this.isDrive = isDrive;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Flips the flag and returns the new state. For example, false becomes true and true is
	 * returned, so a caller can update its view from this one call.
	 */
	public boolean toggleSelected() {
		selected = !selected;
		return selected;
	}

	/**
	 * Two records are equal only when their FullDate strings match. The id, name, number, paths
	 * and selection are all ignored; anything that is not a record is not equal.
	 */
	@Override
	public boolean equals(Object object)
	{
		boolean sameSame = false;
		if (!(object instanceof ModelRecord))
		{
			return false;
		}

		// Objects.equals treats two null FullDate values as equal.
		if (Objects.equals(((ModelRecord) object).getFullDate(), this.getFullDate())) {
			sameSame = true;
		}
		return sameSame;
	}

	@Override
	public int hashCode() {
		// Hashes FullDate alone to match equals, so equal records share a hash. A null FullDate
		// hashes to 0.
		return Objects.hashCode(FullDate);
	}
}
