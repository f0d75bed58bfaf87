/*
 * Caches the control panel as JSON in one private SharedPreferences file, together with the day it
 * was saved, and uses that day to decide whether a new download is due. updateControlPanel writes
 * both entries, getControlPanel reads the panel back, and isUpdateNeeded parses the stored day and
 * compares it with now. Panel and day sit under separate keys, so either can be present without
 * the other.
 */
package zalvaren.modpixelmon.panel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PanelManager {
    private static final String CONTROL_PANEL_PREFERENCES="filePreferences";
    private static final String CONTROL_PANEL_JSON="jsonPreferences";
    private static final String CONTROL_PANEL_UPDATED="controlPanelUpdated";
    /**
     * Day precision only: a panel saved late in the evening is stored without its time and parses
     * back as midnight of that day, so its age is counted from 00:00.
     */
    private static final String DATE_FORMAT="dd/MM/yyyy";


    /**
     * Both writes use apply, so they reach storage asynchronously; the panel is saved before its
     * date.
     */
    public static void updateControlPanel(Context context,ControlPanelJson controlPanelJson){
        writeControlPanelPreferences(context,controlPanelJson);
        writeControlPanelDateUpdated(context);
    }
    public static ControlPanelJson getControlPanel(Context context){
       return readControlPanelPreferences(context);
    }

    private static void writeControlPanelPreferences(Context context,ControlPanelJson controlPanelJson){
        SharedPreferences sharedPreferences=context.getSharedPreferences(CONTROL_PANEL_PREFERENCES, Context.MODE_PRIVATE);


        // Use SharedPreferences.Editor (save the changes)).
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //Instance to class Gson
        Gson gson=new Gson();
        String json=gson.toJson(controlPanelJson);
        editor.putString(CONTROL_PANEL_JSON,json);
        editor.apply();
    }

    private static ControlPanelJson readControlPanelPreferences(Context context){
        ControlPanelJson controlPanelJson=null;
        try {
            String json=context.getSharedPreferences(CONTROL_PANEL_PREFERENCES,
                    Context.MODE_PRIVATE).getString(CONTROL_PANEL_JSON, "");
            // An absent key reads as the empty default and gives null, so a first run with no
            // download yet leaves the caller without a panel.
            if(json!=null && json.equals("")){
                controlPanelJson =null;
            }else {
                Gson gson = new Gson();
                // Malformed stored text throws here and is caught below, so the method returns
                // null instead of failing.
                controlPanelJson = gson.fromJson(json, ControlPanelJson.class);
            }
        }catch (Exception e){
            //si hay excepción al obtener las PREFERENCES lanza null para el método que lo llama.
            e.printStackTrace();
        }

        return controlPanelJson;
    }

    private static void writeControlPanelDateUpdated(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONTROL_PANEL_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        SimpleDateFormat simpleDateFormat=new SimpleDateFormat(DATE_FORMAT);

        Date actualDate=new Date();

        editor.putString(CONTROL_PANEL_UPDATED,simpleDateFormat.format(actualDate));

        editor.apply();
    }

    private static String readControlPanelDateUpdated(Context context){

        // Empty when no panel was ever saved, which the parser in isUpdateNeeded rejects.
        return context.getSharedPreferences(CONTROL_PANEL_PREFERENCES,Context.MODE_PRIVATE).getString(CONTROL_PANEL_UPDATED, "");
    }

    private static boolean differenceBetweenDatesIsBiggerThanOneDay(Date actualDate , Date preferencesUpdateDate){
       // Strictly more than 24 hours: a date parsed as midnight checked at the next midnight is
       // exactly 86,400,000 ms apart and needs no update; one millisecond later it does.
       return actualDate.getTime()-preferencesUpdateDate.getTime() > DateUtils.DAY_IN_MILLIS;
    }

    public static boolean isUpdateNeeded(Context context){
        boolean updateNeeded=true;

        Date actualDate=new Date();
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat(DATE_FORMAT);
        Date preferencesUpdateDate = null;

        //Obtenemos la fecha de actualización de las preferences usando SimpleDateFormat para convertir tipo string a tipo Date en el formato=DATE_FORMAT
        try {
            //Si es la primera vez que entra seguramente no existirá la variable en las preferencies y está hara que devuelva null,
            preferencesUpdateDate=simpleDateFormat.parse(readControlPanelDateUpdated(context));

        } catch (Exception e) {
           // A missing or unparsable date lands here and leaves preferencesUpdateDate null, so
           // updateNeeded keeps its true default.
           Log.d("CONTROLPANELMANAGER",e.getMessage());
        }

        //preferencesUpdateDate= fecha en que se actualizó el control panel.
        if(preferencesUpdateDate!=null ){
            // Only a parsed date at most one day old clears the flag; a stored date later than now
            // gives a negative difference and clears it too.
            if(!differenceBetweenDatesIsBiggerThanOneDay(actualDate,preferencesUpdateDate)){
                updateNeeded=false;
            }
        }

        return updateNeeded;
    }
}
