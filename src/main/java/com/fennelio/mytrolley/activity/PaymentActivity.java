/*
 * Shows the payment screen. A fixed list of four masked card numbers is handed to
 * PaymentCardsAdapter in a vertical RecyclerView with divider lines and nested scrolling off.
 * initViews must run first, because it finds the views and creates the layout manager that
 * onCreate then attaches. The add-card link opens AddCardActivity, and the back icon defers to the
 * normal back handling.
 */
package com.fennelio.mytrolley.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.PaymentCardsAdapter;
import com.fennelio.mytrolley.util.SimpleDividerItemDecoration;
import com.fennelio.mytrolley.util.Transition;

import java.util.ArrayList;

public class PaymentActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView addNewCard, scanCard;
    private RecyclerView rvCards;
    private LinearLayoutManager linearLayoutManager;
    private TextView txtTitles;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        initViews();
        ArrayList<String> cardList=new ArrayList<>();
        cardList.add("XXXX  XXXX  XXXX  1215");
        cardList.add("XXXX  XXXX  XXXX  1225");
        cardList.add("XXXX  XXXX  XXXX  1235");
        cardList.add("XXXX  XXXX  XXXX  1245");

        PaymentCardsAdapter cardsAdapter=new PaymentCardsAdapter(this,cardList);
        rvCards.setLayoutManager(linearLayoutManager);
        rvCards.setNestedScrollingEnabled(false);
        rvCards.setItemAnimator(new DefaultItemAnimator());
        rvCards.addItemDecoration(new SimpleDividerItemDecoration(this));
        rvCards.setAdapter(cardsAdapter);

    }

    private void initViews() {
        ivBack = findViewById(R.id.ivBack);
        txtTitles = findViewById(R.id.txtTitles);
        addNewCard = findViewById(R.id.addNewCard);
        scanCard = findViewById(R.id.scanCard);
        rvCards = findViewById(R.id.rvCards);
        ivBack.setOnClickListener(this);
        addNewCard.setOnClickListener(this);
        scanCard.setOnClickListener(this);
        txtTitles.setText(getResources().getString(R.string.payment));
        // Created here rather than in onCreate, so the rvCards setup depends on initViews having
        // run. With reverseLayout false, items are laid out from the top.
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);


    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Clicks are matched by view id. scanCard is registered as well, but only addNewCard and
        // ivBack act here beyond super.onClick.
        int id = view.getId();

        if (id == R.id.addNewCard) {
            // Opens AddCardActivity with null extras, so the card form starts with nothing passed
            // from this screen.
            Transition.transitNoKill(this, AddCardActivity.class, null);
        } else if (id == R.id.ivBack) {
         onBackPressed();
        }


    }
}
