/*
 * An empty activity class for post details, with no members.
 */
package com.lanletia.duida.ui.post;

public class PostDetailActivity {}
