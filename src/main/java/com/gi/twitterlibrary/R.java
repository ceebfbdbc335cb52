package com.gi.twitterlibrary;

/**
 * Main resource handler class.
 * 
 */
public final class R {

	public static final class style {
		public static int link_big=0x7f080027;
		public static int link_medium=0x7f080026;
		public static int link_normal=0x7f080025;
		public static int link_small=0x7f080024;
		public static int link_very_small=0x7f080023;
		
		public static int text_big=0x7f080004;
		public static int text_black_big=0x7f080012;
		public static int text_black_big_bold=0x7f080021;
		public static int text_black_medium=0x7f08000f;
		public static int text_black_medium_bold=0x7f08001e;
		public static int text_black_normal=0x7f08000c;
		public static int text_black_normal_bold=0x7f08001b;
		public static int text_black_small=0x7f080009;
		public static int text_black_small_bold=0x7f080018;
		public static int text_black_very_small=0x7f080006;
		public static int text_black_very_small_bold=0x7f080015;
		
		public static int text_grey_big=0x7f080013;
		public static int text_grey_bigl_bold=0x7f080022;
		public static int text_grey_medium=0x7f080010;
		public static int text_grey_medium_bold=0x7f08001f;
		public static int text_grey_normal=0x7f08000d;
		public static int text_grey_normal_bold=0x7f08001c;
		public static int text_grey_small=0x7f08000a;
		public static int text_grey_small_bold=0x7f080019;
		public static int text_grey_very_small=0x7f080007;
		public static int text_grey_very_small_bold=0x7f080016;
		
		public static int text_medium=0x7f080003;
		public static int text_normal=0x7f080002;
		public static int text_small=0x7f080001;
		public static int text_very_small=0x7f080000;
		
		public static int text_white_big=0x7f080011;
		public static int text_white_big_bold=0x7f080020;
		public static int text_white_medium=0x7f08000e;
		public static int text_white_medium_bold=0x7f08001d;
		public static int text_white_normal=0x7f08000b;
		public static int text_white_normal_bold=0x7f08001a;
		public static int text_white_small=0x7f080008;
		public static int text_white_small_bold=0x7f080017;
		public static int text_white_very_small=0x7f080005;
		public static int text_white_very_small_bold=0x7f080014;
		
	}
	
	public static final class string {
		
		public static int twitter_cancel=0x7f070004;
		public static int twitter_follow=0x7f07000f;
		public static int twitter_follow_agree=0x7f070006;
		public static int twitter_follow_failure=0x7f07000b;
		public static int twitter_follow_success=0x7f07000a;
		public static int twitter_goto=0x7f070012;
		public static int twitter_hashtag=0x7f070011;
		public static int twitter_loading=0x7f070013;
		public static int twitter_mention=0x7f070010;
		public static int twitter_retweet=0x7f07000e;
		public static int twitter_retweet_failure=0x7f07000d;
		public static int twitter_retweet_success=0x7f07000c;
		public static int twitter_title=0x7f070005;
		public static int twitter_tweet=0x7f070003;
		public static int twitter_tweet_cancel=0x7f070009;
		public static int twitter_tweet_failure=0x7f070008;
		public static int twitter_tweet_success=0x7f070007;
		
	}
	
	public static final class layout {
		
		public static int dialog_tweet_create=0x7f03001d;
		public static int dialog_tweet_options=0x7f03001e;
		
		public static int pre_authorization=0x7f03003e;
		public static int pre_authorization_webview=0x7f03003f;
		
		public static int row_twitter=0x7f03004d;
		
	}
	
	public static final class drawable {

		public static int black_background=0x7f020089;
		public static int black_rounded_background=0x7f02008a;
		public static int blue_rounded_background=0x7f02008b;
		
		public static int ic_launcher=0x7f020108;
		public static int white_rounded_background=0x7f02016a;
		
	}
	
	public static final class color {
		
		public static int color_black=0x7f090002;
		public static int color_grey=0x7f090003;
		public static int color_white=0x7f090000;
		public static int color_white_ugly=0x7f090001;
		
	}
	
	public static final class id {
	    
		public static int btBack=0x7f0d004e;
		public static int btCancel=0x7f0d0054;
		public static int btTweet=0x7f0d0050;
		public static int editTweetText=0x7f0d0051;
		
		public static int imgThumbnail=0x7f0d0113;
		
		public static int linearContent=0x7f0d00d3;
		public static int linearLayoutOptions=0x7f0d0053;
		
		public static int linearLoading=0x7f0d00d4;
		
		public static int progressLoading=0x7f0d00d5;
		
		public static int scrollViewOptions=0x7f0d0052;
		
		public static int txtAuthor=0x7f0d0114;
		public static int txtDate=0x7f0d0116;
		public static int txtLoading=0x7f0d00d6;	
		public static int txtText=0x7f0d0117;
		public static int txtTitle=0x7f0d004f;
		public static int txtUsername=0x7f0d0115;
		
		public static int webViewTwitter=0x7f0d00d7;
		
	}
}
