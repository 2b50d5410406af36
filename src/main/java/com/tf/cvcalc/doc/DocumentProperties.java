package com.tf.cvcalc.doc;

/**
 * The summary properties of a workbook: title, author, category, keywords and comments.
 */
public class DocumentProperties {
    private String title = "";
    private String author = "";
    private String category = "";
    private String keywords = "";
    private String comments = "";

    /** @return the title */
    public String getTitle() { return title; }

    /** @param title the title */
    public void setTitle(String title) { this.title = title; }

    /** @return the author */
    public String getAuthor() { return author; }

    /** @param author the author */
    public void setAuthor(String author) { this.author = author; }

    /** @return the category */
    public String getCategory() { return category; }

    /** @param category the category */
    public void setCategory(String category) { this.category = category; }

    /** @return the keywords */
    public String getKeywords() { return keywords; }

    /** @param keywords the keywords */
    public void setKeywords(String keywords) { this.keywords = keywords; }

    /** @return the comments */
    public String getComments() { return comments; }

    /** @param comments the comments */
    public void setComments(String comments) { this.comments = comments; }

    /** @return the user name: the book's author */
    public String getUserName() { return author; }

    /** @param name the user name, which becomes the book's author */
    public void setUserName(String name) { author = name; }
}
