/*
 * Shows the booking notice screen with a fixed title, a back arrow that closes it and, for
 * "normalType" 0, the bus ticket notice text.
 */
package com.example.jlshop.ui.demand;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jlshop.R;

public class TicketRemindActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_remind);
        initTop();
    }

    public void initTop(){
        TextView title = (TextView)findViewById(R.id.widget_top_title);
        ImageView back=(ImageView)findViewById(R.id.widget_top_back);
        title.setTextColor(getResources().getColor(R.color.text_color));
        title.setText("预定须知");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getInt yields 0 when the key is absent from the extras, so a missing type also shows the
        // bus notice; any other type keeps the layout's own text.
        Bundle b = getIntent().getExtras();
        int type =b.getInt("normalType");
        TextView tv_info =(TextView)findViewById(R.id.tv_info);
        if(type==0){
           tv_info.setText(getResources().getString(R.string.bus_ticket_remind));
        }
    }
}
