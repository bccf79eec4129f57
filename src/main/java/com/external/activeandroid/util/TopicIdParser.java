package com.external.activeandroid.util;

/**
 *
 * Parser of topic id from url.
 *
 */
public class TopicIdParser {
   /** 
	*
	* Get topic id from url.
	* 
	* @param bbcUrl url.	        
	*        
	* @return integer: the topic id, or -1 if none is found
	*/     
	public static int parseTopicIdFromUrl(String bbcUrl) {
		int topicId = -1;
		
		if (bbcUrl == null || bbcUrl.trim().equals("")) {
			return topicId;
		}
		
		// Anything but exactly one '?' with a non-empty query gives -1.
		String[] mainPieces = bbcUrl.split("\\?");
		if (mainPieces.length != 2) {
			return topicId;
		}
		
		String[] branchs = mainPieces[1].split("&");
		for (int i = 0; i < branchs.length; i++) {
			String[] pieces = branchs[i].split("=");
			if (pieces.length != 2) {
				continue;
			}
			
			// The key match ignores case and the first match wins; a non-numeric value throws
			// NumberFormatException.
			if (pieces[0].toLowerCase().equals("topic_id")) {
				return Integer.parseInt(pieces[1]);
			}
		}
		
		return topicId;
	}
}
