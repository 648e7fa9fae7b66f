/*
 * Groups four package-private string fields, with no constructor or methods.
 */
package com.privano.Models;

public class DriveModel {
  String date;
  String file_path;
  String is_file_uploaded;
  String parent_folder;

}
