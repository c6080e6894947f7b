package com.pelroria.umengpushlibrary.receiver;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * 描述: 魅族推送<br>
 */
public class LibraryMeizuPushReceiver extends MeizuPushReceiver {
}
