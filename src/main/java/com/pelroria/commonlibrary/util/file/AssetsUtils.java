/*
 * Reads a text asset of the application registered with ModelDrivenConfigure into one string, and
 * returns null when opening or reading the asset fails.
 */
package com.pelroria.commonlibrary.util.file;

import com.pelroria.commonlibrary.ModelDrivenConfigure;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssetsUtils {

    public static String getFromAssets(String fileName){
        String result = "";
        try(InputStreamReader inputReader = new InputStreamReader( ModelDrivenConfigure.getInstance().getApplication().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader)){
            String line="";
            while((line = bufReader.readLine()) != null){
                // Line breaks are dropped, so lines "a" and "b" become "ab"; an empty asset yields
                // an empty string.
                result += line;
            }
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
        return result;
    }

}
