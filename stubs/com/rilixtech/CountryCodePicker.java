// Stand-in for the rilixtech (joielechong) CountryCodePicker (com.rilixtech): shows the selected
// country's calling code; a tap opens the list of countries to choose from.
package com.rilixtech;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows only "+" and the selected country's calling code as plain text, and a tap opens a plain
 * list dialog; unlike the library, which draws the country's flag beside the code and offers a
 * search field in its picker, there is no flag and no search, and the country list is shorter than
 * the library's.
 */
public class CountryCodePicker extends TextView {
    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }

    /** ISO code and calling code of each country, as "iso:code" pairs. */
    private static final String CODES = "af:93,al:355,dz:213,ad:376,ao:244,ar:54,am:374,au:61,at:43,az:994,"
            + "bh:973,bd:880,by:375,be:32,bz:501,bj:229,bt:975,bo:591,ba:387,bw:267,br:55,bn:673,bg:359,"
            + "bf:226,bi:257,kh:855,cm:237,ca:1,cv:238,cf:236,td:235,cl:56,cn:86,co:57,km:269,cg:242,"
            + "cd:243,cr:506,ci:225,hr:385,cu:53,cy:357,cz:420,dk:45,dj:253,ec:593,eg:20,sv:503,gq:240,"
            + "er:291,ee:372,et:251,fj:679,fi:358,fr:33,ga:241,gm:220,ge:995,de:49,gh:233,gr:30,gt:502,"
            + "gn:224,gw:245,gy:592,ht:509,hn:504,hk:852,hu:36,is:354,in:91,id:62,ir:98,iq:964,ie:353,"
            + "il:972,it:39,jp:81,jo:962,kz:7,ke:254,kw:965,kg:996,la:856,lv:371,lb:961,ls:266,lr:231,"
            + "ly:218,li:423,lt:370,lu:352,mo:853,mk:389,mg:261,mw:265,my:60,mv:960,ml:223,mt:356,mr:222,"
            + "mu:230,mx:52,md:373,mc:377,mn:976,me:382,ma:212,mz:258,mm:95,na:264,np:977,nl:31,nz:64,"
            + "ni:505,ne:227,ng:234,kp:850,no:47,om:968,pk:92,ps:970,pa:507,pg:675,py:595,pe:51,ph:63,"
            + "pl:48,pt:351,qa:974,ro:40,ru:7,rw:250,sa:966,sn:221,rs:381,sc:248,sl:232,sg:65,sk:421,"
            + "si:386,so:252,za:27,kr:82,ss:211,es:34,lk:94,sd:249,sr:597,sz:268,se:46,ch:41,sy:963,"
            + "tw:886,tj:992,tz:255,th:66,tg:228,tn:216,tr:90,tm:993,ug:256,ua:380,ae:971,gb:44,us:1,"
            + "uy:598,uz:998,ve:58,vn:84,ye:967,zm:260,zw:263";

    private final List<Country> mCountries = new ArrayList<>();
    private Country mSelected;
    private OnCountryChangeListener mListener;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (String pair : CODES.split(",")) {
            String[] parts = pair.split(":");
            mCountries.add(new Country(parts[0], parts[1], new Locale("", parts[0]).getDisplayCountry()));
        }
        String localIso = Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
        for (Country country : mCountries) {
            if (country.getIso().equals(localIso) || (mSelected == null && country.getIso().equals("us"))) {
                mSelected = country;
            }
        }
        setGravity(Gravity.CENTER_VERTICAL);
        showSelected();
        setOnClickListener(v -> {
            String[] names = new String[mCountries.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = mCountries.get(i).getName() + " (+" + mCountries.get(i).getPhoneCode() + ")";
            }
            new AlertDialog.Builder(getContext())
                    .setItems(names, (dialog, which) -> select(mCountries.get(which)))
                    .show();
        });
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        mListener = listener;
    }

    /**
     * Selects the country with this calling code, keeping the current one when it has the code
     * (several countries share +1 and +7); an unknown code changes nothing.
     */
    public void setCountryForPhoneCode(int phoneCode) {
        if (mSelected.getPhoneCode().equals(String.valueOf(phoneCode))) {
            select(mSelected);
            return;
        }
        for (Country country : mCountries) {
            if (country.getPhoneCode().equals(String.valueOf(phoneCode))) {
                select(country);
                return;
            }
        }
    }

    private void select(Country country) {
        mSelected = country;
        showSelected();
        if (mListener != null) {
            mListener.onCountrySelected(country);
        }
    }

    private void showSelected() {
        setText("+" + mSelected.getPhoneCode());
    }
}
