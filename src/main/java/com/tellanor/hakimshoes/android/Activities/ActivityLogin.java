/*
 * Runs the login screen, where the user picks a saved id from a spinner or scans one from a QR
 * code, and both paths lead to requestLogin. requestLogin posts the id to the login endpoint. On
 * success it stores a new id in settings and opens a dialog asking for a national code. The
 * dialog's button posts the id and national code together. On success it fills the global G fields
 * and sets loginState to 0, so the next click on that button, made automatically after two
 * countdowns, opens ActivityMain and finishes this screen. The spinner list, id counter, dialog,
 * button and loginState are fields shared by these callbacks.
 */
package com.tellanor.hakimshoes.android.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.blikoon.qrcodescanner.QrCodeActivity;
import com.tellanor.hakimshoes.android.Main.G;
import com.tellanor.hakimshoes.android.Module.ApiClient;
import com.tellanor.hakimshoes.android.Module.morphinglib.MorphingButton.ButtonParams;
import com.tellanor.hakimshoes.android.Module.morphinglib.impl.IndeterminateProgressButton;
import com.tellanor.hakimshoes.android.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the spinner's selection listener, so picking a saved id goes through
 * onItemSelected.
 */
public class ActivityLogin extends BaseActivity implements AdapterView.OnItemSelectedListener{

    Spinner spinner;
    private ArrayAdapter<String> idAdapter;
    /**
     * Set true right after the adapter and listener are attached, so the selection callback the
     * spinner makes for its initial item is ignored instead of starting a login.
     */
    private boolean skipNextSelection;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult to recognise
     * the answer to this screen's own request.
     */
    private int  permissionRequestCode = 24;

    ProgressBar progressBar;

    /**
     * Mirrors the "index_id" setting: the number of saved ids, which are stored under keys "id1"
     * to "id" + idCount.
     */
    int idCount;
    /**
     * Position 0 holds the placeholder entry and saved ids follow from position 1, so spinner
     * position i matches settings key "id" + i.
     */
    private ArrayList<String> idList = new ArrayList<>();

    ApiClient appHelper;

    Dialog dialog;
    /**
     * Holds the button of the dialog that is currently shown; requestLogin reassigns it each time
     * a new dialog is built, and the countdown callbacks act on whatever it holds when they run.
     */
    IndeterminateProgressButton okButton;
    LinearLayout accountNameLayout;

    TextView callUsText1, callUsText2;


    /**
     * Written to 0 only after the national-code login succeeds, which changes okButton's click
     * from sending a request to opening the main screen.
     */
    int loginState = 1;

     /*
           * 0 = checked
           * 1 = first login
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // ApiClient is used here for settings storage, HTTP requests, countdowns and dialogs, so
        // it must exist before loadSavedIds runs.
        appHelper = new ApiClient(this);

        progressBar = findViewById(R.id.progress_bar_login);

        idCount = 0;

        spinner =findViewById(R.id.login_spinner);
        // The placeholder is added before the saved ids so that it always sits at position 0,
        // which onItemSelected relies on when ignoring it.
        idList.add("select id");
        idAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, idList);
        idAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner.setAdapter(idAdapter);
        spinner.setOnItemSelectedListener(this);
        skipNextSelection = true;


       findViewById(R.id.btn_qr_code).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {


               // Both camera and storage must be granted before the scanner starts; if either is
               // missing, both are requested together.
               int permissionResult = ContextCompat.checkSelfPermission(ActivityLogin.this, Manifest.permission.CAMERA);
               int permissionResult2 = ContextCompat.checkSelfPermission(ActivityLogin.this, Manifest.permission.READ_EXTERNAL_STORAGE);

               if (permissionResult == PackageManager.PERMISSION_GRANTED &&
                       permissionResult2 == PackageManager.PERMISSION_GRANTED) {
                   startQrScanner();
               }else{


                   // The rationale toast depends only on the storage permission's rationale flag,
                   // and the request is sent whether or not the toast appears.
                   if (ActivityCompat.shouldShowRequestPermissionRationale(ActivityLogin.this,Manifest.permission.READ_EXTERNAL_STORAGE)) {
                       Toast.makeText(getApplicationContext(), "Permission Required to Open Camera", Toast.LENGTH_SHORT).show();
                   }
                   String[] permissionsArray = new String[]{
                           Manifest.permission.CAMERA,
                           Manifest.permission.READ_EXTERNAL_STORAGE
                   };

                   ActivityCompat.requestPermissions(
                           ActivityLogin.this,
                           permissionsArray,
                           permissionRequestCode
                   );

               }
           }
       });

       // Called last, after the adapter exists, because it appends to idList and then notifies
       // idAdapter.
       loadSavedIds();

    }

    private void loadSavedIds(){
        // A missing or non-numeric value makes parseInt throw, and the catch treats that as no
        // saved ids. For example, "3" loads keys id1, id2 and id3, while null loads nothing.
        String indexStr = appHelper.getSetting("index_id");
        try{
            idCount = Integer.parseInt(indexStr);
        }catch(Exception e){
            idCount = 0;
        }

        // Runs from 1 up to and including idCount, matching the 1-based key numbering that
        // requestLogin uses when it saves ids.
        for (int i = 1; i <= idCount; i++)
        {

            Log.i("****mss","loadId: key=id"+ i +"     value="+ appHelper.getSetting("id" + i));
            idList.add(appHelper.getSetting("id" + i));

        }

        // The list was changed directly rather than through the adapter, so the adapter must be
        // told to refresh the spinner.
        idAdapter.notifyDataSetChanged();
    }

    private void startQrScanner()
    {
        Intent i = new Intent(ActivityLogin.this, QrCodeActivity.class);
        // Request code 101 is the value onActivityResult checks to recognise a scanner result.
        startActivityForResult(i,101);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == permissionRequestCode)
        {
            // Only the first entry of grantResults, which is camera in the order requested,
            // decides whether the scanner starts; otherwise a long toast tells the user to grant
            // the permissions in settings.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                startQrScanner();
            }else{
                Toast.makeText(this, "شما دسترسی های مورد نیاز را بسته اید ، لطفا در تنظیمات دسترسی های لازم را به برنامه بدهید", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result goes to the else branch, which reports decoding errors from the scanner.
        if (resultCode == Activity.RESULT_OK)
        {
            if(requestCode == 101)
            {
                // A result with no intent carries no scan text, so there is nothing to log in
                // with.
                if(data==null)
                    return;
                //Getting the passed result
                String result = data.getStringExtra("com.blikoon.qrcodescanner.got_qr_scan_relult");
                Log.i("***mss","onActivityResult: result="+ result);

                try{
                    // The scan must parse as a long to count as an id. For example, "12345"
                    // passes, while "abc", an empty string or a missing extra throws and shows the
                    // invalid-id toast. The parsed number is only logged, and the original string
                    // is what gets sent.
                    long id = Long.parseLong(result);

                    Log.i("***mss","onActivityResult: key="+ containsId(result) + " result=" + result + "    id="+ id);
                    requestLogin(result);

                }catch (Exception ex){
                    Toast.makeText(this, "شناسه نامعتبر است", Toast.LENGTH_LONG).show();
                    ex.printStackTrace();

                }
            }
        }
        else
        {

            // When the scanner reports a decoding error extra, a one-button alert is shown; a
            // cancel without that extra does nothing.
            if(data!=null)
            {
                String error = data.getStringExtra("com.blikoon.qrcodescanner.error_decoding_image");
                if(error!=null)
                {
                    AlertDialog dialog = new AlertDialog.Builder(this).create();
                    dialog.setTitle("Scan Error");
                    dialog.setMessage("QR Code could not be scanned");
                    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            });
                    dialog.show();
                    return;
                }
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l){
        // Ignores the spinner's first callback, which comes from the initial placeholder selection
        // rather than from the user.
        if(skipNextSelection)
        {
            skipNextSelection = false;
            return;
        }
        // Position 0 is the placeholder, not an id.
        if(i == 0)
            return;
        // Reads the entry back through the spinner, not from position i, and sends the stored
        // string as the login id.
        String id = (String) spinner.getSelectedItem();

        requestLogin(id);


    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * A linear equality search over idList, including the placeholder; requestLogin uses it to
     * avoid saving the same id twice.
     */
    private boolean containsId(String findId)
    {
        for (String id: idList)
            if(id.equals(findId))
                return true;

        return false;
    }



    /**
     * First login step: it posts only the id under "code1". The progress bar shown here is hidden
     * on a "success" status or in onFail. The id is final because the nested callbacks and the
     * dialog use it.
     */
    private void requestLogin(final String id)
    {
        progressBar.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("code1",id);


        appHelper.fetchData("https://www.store.example/api/v1/login",
                Request.Method.POST, params, new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String response)
                    {
                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            // Only a "success" status continues; a missing "status" key throws
                            // JSONException, which is caught below.
                            if(jsonObject.getString("status").equals("success"))
                            {
                                progressBar.setVisibility(View.INVISIBLE);

                                // A new id gets the next key number, and the count is stored after
                                // it. For example, with two saved ids, a new one is saved as "id3"
                                // and "index_id" becomes "3", which loadSavedIds reads back on the
                                // next launch.
                                if(!containsId(id)) {

                                    idCount++;
                                    String idKey = "id" + idCount;
                                    appHelper.saveSetting(idKey, id);
                                    appHelper.saveSetting("index_id", String.valueOf(idCount));
                                    // Adding through the adapter also refreshes the spinner, so
                                    // the new id can be picked without reopening the screen.
                                    idAdapter.add(id);
                                    Log.i("****mss","SaveID: key="+ idKey + "     value="+ id);
                                }

                                Log.i("***mss","    id="+id);
                                // A new dialog is built for each successful first step, and the
                                // fields below are pointed at its views, replacing those of any
                                // earlier dialog.
                                dialog = new Dialog(ActivityLogin.this);

                                dialog.setContentView(R.layout.custom_dialog);
                                dialog.setCancelable(true);



                                TextView idText = dialog.findViewById(R.id.txt_dialog_id_code);
                                accountNameLayout = dialog.findViewById(R.id.layout_account_name);
                                callUsText1 = dialog.findViewById(R.id.txt_call_us1);
                                callUsText2 = dialog.findViewById(R.id.txt_call_us2);

                                // Final so that the button's click handler can read whatever the
                                // user has typed at the moment of the click.
                                final EditText nationalCodeEditeText = dialog.findViewById(R.id.edt_national_code);

                                idText.setText(id);


                                okButton = dialog.findViewById(R.id.btn_dialog_ok_account_data);

                                // A duration of 0 applies the blue login style at once, with no
                                // visible animation, before the dialog appears.
                                styleLoginButton(okButton,0);

                                okButton.setTextColor(Color.WHITE);

                                okButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // loginState 0 means the national-code step has already
                                        // succeeded. This branch is also reached by the automatic
                                        // callOnClick scheduled after success.
                                        if(loginState == 0)
                                        {
                                            dialog.dismiss();
                                            Intent i = new Intent(ActivityLogin.this,ActivityMain.class);
                                            startActivity(i);
                                            finish();
                                            return;
                                        }

                                        // Clears the button's previous morph state and turns it
                                        // into a progress bar while the second request is in
                                        // flight.
                                        okButton.clearState();
                                        okButton.morphToProgress(getResources().getColor(R.color.mb_gray),
                                                (int) getResources().getDimension(R.dimen.mb_corner_radius_4),
                                                (int) getResources().getDimension(R.dimen.mb_width_200),
                                                (int) getResources().getDimension(R.dimen.mb_height_8),
                                                getResources().getInteger(R.integer.mb_animation),
                                                getResources().getColor(R.color.mb_blue));

                                        // Second step: it sends the same id with the national code
                                        // typed in the dialog, and "code1" must match the first
                                        // request.
                                        HashMap<String, String> params = new HashMap<String, String>();
                                        params.put("code1",id);
                                        params.put("national_code", nationalCodeEditeText.getText().toString());


                                        appHelper.fetchData("https://www.store.example/api/v1/login",
                                                Request.Method.POST, params, new ApiClient.ResponseCallback() {
                                                    @Override
                                                    public void onSuccess(String response) {

                                                        try {

                                                            JSONObject jsonObject = new JSONObject(response);
                                                            if(jsonObject.getString("status").equals("success"))
                                                            {
                                                                String data = jsonObject.getString("data");

                                                                JSONObject dataObject = new JSONObject(data);

                                                                // These fields are filled from the response's "data"
                                                                // object. G.userName must be set before it is
                                                                // shown in the dialog below.
                                                                G.userName = dataObject.getString("name");
                                                                G.nationalCode = dataObject.getString("national_code");
                                                                G.apiToken = dataObject.getString("api_token");

                                                                // The slider list is cleared before it is refilled,
                                                                // so repeated logins do not stack images. Each entry
                                                                // is a path that gets the site host put in front of
                                                                // it.
                                                                JSONArray sliderArray = jsonObject.getJSONArray("sliderLinks");
                                                                G.sliderImages.clear();
                                                                for (int i=0; i< sliderArray.length(); i++)
                                                                    G.sliderImages.add("http://www.store.example" +
                                                                            sliderArray.get(i).toString());

                                                                TextView accountNameText = dialog.findViewById(R.id.txt_dialog_name);

                                                                accountNameText.setText(G.userName);

                                                                // The login id is kept in G.deviceId for use after
                                                                // this screen closes.
                                                                G.deviceId = id;


                                                                // After a short countdown, the progress button
                                                                // morphs into a green round button with a done icon.
                                                                // A second countdown is then scheduled that clicks
                                                                // it.
                                                                appHelper.startCountdown(600, new ApiClient.CountdownCallback() {
                                                                    @Override
                                                                    public void onComplete() {

                                                                        ButtonParams params = new ButtonParams();
                                                                        params.animationDuration = getResources().getInteger(R.integer.mb_animation);

                                                                        params.cornerRadius = (int) getResources().getDimension(R.dimen.mb_height_56);
                                                                        params.width = (int) getResources().getDimension(R.dimen.mb_height_56);
                                                                        params.height = (int) getResources().getDimension(R.dimen.mb_height_56);

                                                                        params.color = getResources().getColor(R.color.mb_green);
                                                                        params.colorDark =  getResources().getColor(R.color.mb_green_dark);

                                                                        params.iconRes = R.drawable.ic_done_24dp;

                                                                        okButton.morphTo(params);



                                                                        // The automatic click lands after loginState has
                                                                        // been set to 0 below, so it takes the branch that
                                                                        // dismisses the dialog and opens ActivityMain.
                                                                        appHelper.startCountdown(800, new ApiClient.CountdownCallback() {
                                                                            @Override
                                                                            public void onComplete() {
                                                                                okButton.callOnClick();
                                                                            }
                                                                        });

                                                                        okButton.revertToIdle();
                                                                    }
                                                                });

                                                                // Set right away, before the countdown callbacks
                                                                // run, so a manual click in the meantime also moves
                                                                // on to the main screen.
                                                                loginState = 0;

                                                                // Shows the layout holding the account name that was
                                                                // just filled in.
                                                                accountNameLayout.setVisibility(View.VISIBLE);
                                                            }

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFail(VolleyError error, final int statusCode) {

                                                        // No response: ApiClient has shown the connectivity toast, and the
                                                        // login button is given back for a retry.
                                                        if (error.networkResponse == null) {
                                                            styleLoginButton(okButton, getResources().getInteger(R.integer.mb_animation));
                                                            return;
                                                        }
                                                        // The error body is decoded as UTF-8 and parsed as
                                                        // JSON; a body that is not JSON is caught and only
                                                        // logged, which leaves the button as a progress bar.
                                                        try {
                                                            String messge = new String(error.networkResponse.data, "utf-8");
                                                            Log.i("***mss","onFail: code="+ statusCode +"     messge="+ messge);
                                                            final JSONObject jsonObject = new JSONObject(messge);

                                                            // Only an "error" status is shown to the user, using
                                                            // the first entry of its "messages" array.
                                                            if(jsonObject.getString("status").equals("error"))
                                                            {
                                                                // Mirrors the success animation in red with a close
                                                                // icon, then shows the server message. loginState
                                                                // stays 1, so the next click sends the request
                                                                // again.
                                                                appHelper.startCountdown(600, new ApiClient.CountdownCallback() {
                                                                    @Override
                                                                    public void onComplete() {

                                                                        ButtonParams params = new ButtonParams();
                                                                        params.animationDuration = getResources().getInteger(R.integer.mb_animation);

                                                                        params.cornerRadius = (int) getResources().getDimension(R.dimen.mb_height_56);
                                                                        params.width = (int) getResources().getDimension(R.dimen.mb_height_56);
                                                                        params.height = (int) getResources().getDimension(R.dimen.mb_height_56);

                                                                        params.color = getResources().getColor(R.color.mb_red);
                                                                        params.colorDark =  getResources().getColor(R.color.mb_red_dark);

                                                                        params.iconRes = R.drawable.ic_close_black_24dp;

                                                                        okButton.morphTo(params);



                                                                        okButton.revertToIdle();

                                                                        try {

                                                                            appHelper.showDialog("فروشگاه نمونه", jsonObject.getJSONArray("messages").get(0).toString(),
                                                                                    R.drawable.ic_error_outline_black_24dp,
                                                                                    "باشه",
                                                                                    new DialogInterface.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(DialogInterface dialogInterface, int i) {

                                                                                            dialogInterface.dismiss();
                                                                                            // Dismissing the message restores the blue login
                                                                                            // button with animation, so the national code can be
                                                                                            // corrected and sent again.
                                                                                            styleLoginButton(okButton,
                                                                                                    getResources().getInteger(R.integer.mb_animation));
                                                                                        }
                                                                                    });
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                });
                                                            }

                                                        } catch (UnsupportedEncodingException e) {
                                                            e.printStackTrace();
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                    }
                                });


                                dialog.show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFail(VolleyError error, int statusCode) {

                        // The bar is hidden before the early return, so a request with no response
                        // does not leave the spinner visible.
                        progressBar.setVisibility(View.INVISIBLE);
                        if (error.networkResponse == null)
                            return;
                        try {

                            String messge = new String(error.networkResponse.data, "utf-8");
                            Log.i("***mss","onFail: code="+ statusCode +"     messge="+ messge);
                            final JSONObject jsonObject = new JSONObject(messge);

                            // Shows the first server message in a dialog; the screen stays as it
                            // was, so the user can pick or scan again.
                            if(jsonObject.getString("status").equals("error"))
                            {
                                appHelper.showDialog("فروشگاه نمونه", jsonObject.getJSONArray("messages").get(0).toString(),
                                        R.drawable.ic_error_outline_black_24dp,
                                        "باشه",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                                dialogInterface.dismiss();
                                            }
                                        });
                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Morphs the given button into its blue, 200-wide, 56-high login state with the login text.
     * Callers pass 0 when the dialog is first built and the standard animation duration when
     * restoring it after a failure.
     */
    final void styleLoginButton(IndeterminateProgressButton loginButton, int animationDuration)
    {
        ButtonParams params = new ButtonParams();
        params.animationDuration = animationDuration;

        params.cornerRadius = (int) getResources().getDimension(R.dimen.mb_corner_radius_2);
        params.width = (int) getResources().getDimension(R.dimen.mb_width_200);
        params.height = (int) getResources().getDimension(R.dimen.mb_height_56);

        params.color = getResources().getColor(R.color.mb_blue);
        params.colorDark =  getResources().getColor(R.color.mb_blue_dark);

        params.text = getResources().getString(R.string.btn_login);

        loginButton.morphTo(params);
    }

}
