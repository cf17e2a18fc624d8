package com.taltaria.randomladder3d;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ResultActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Feature 1 is Window.FEATURE_NO_TITLE; window features must be requested before
    // setContentView or the request fails.
    supportRequestWindowFeature(1);
    setContentView(R.layout.activity_result);
    // Pads the root by the system bar insets so the content is not drawn under the status or
    // navigation bar.
    ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (view, windowInsetsCompat) -> {
      Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
      view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
      return windowInsetsCompat;
    });
    ArrayList arrayList = new ArrayList();
    ArrayList arrayList2 = new ArrayList();
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
    recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    // For each result slot, only the first finished winner at that slot is paired with its finished player
    for (int i = 0; i < MainActivity.winnerList.size(); i++)
      winners:
      for (Player player : MainActivity.winnerList)
        if (player.index0 == i && player.isFinish) {
          for (Player player2 : MainActivity.playerList)
            if (player.index == player2.index && player2.isFinish) {
              // This writes the winner's name into the shared MainActivity.playerList entry, so
              // the change outlives this screen.
              player2.name = player.name;
              arrayList.add(player2);
              // Both lists always grow together, so position k in each refers to the same result
              // row.
              arrayList2.add(player);
              break winners;
            }
          // Reached when no finished player shares this winner's index. The slot is dropped
          // without trying a later winner with the same index0.
          break;
        }
    recyclerView.setAdapter(new ResultAdapter(this, arrayList, arrayList2));
    ((Button) findViewById(R.id.okButton)).setOnClickListener(view -> finish());
  }

  public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.SimpleTextViewHolder> {
    private ArrayList<Player> resultList;
    private ArrayList<Player> resultWinner;
    private Context context;

    public ResultAdapter(Context context, ArrayList<Player> arrayList, ArrayList<Player> arrayList2) {
      resultList = arrayList;
      resultWinner = arrayList2;
      this.context = context;
    }

    @Override
    public SimpleTextViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      return new SimpleTextViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_result, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(SimpleTextViewHolder simpleTextViewHolder, int i) {
      // Relies on resultList and resultWinner having equal length and matching order.
      simpleTextViewHolder.bind(resultList.get(i), resultWinner.get(i));
    }

    @Override
    public int getItemCount() {
      ArrayList<Player> arrayList = resultList;
      if (arrayList != null) {
        return arrayList.size();
      }
      return 0;
    }

    public class SimpleTextViewHolder extends RecyclerView.ViewHolder {
      private GestureDetector gestureDetector;
      public TextView textView;
      public TextView winnerView;
      public TextView iconView;
      public ImageView imageView;
      public LinearLayout layout;

      public SimpleTextViewHolder(View view) {
        super(view);
        textView = (TextView) view.findViewById(R.id.textView);
        winnerView = (TextView) view.findViewById(R.id.winnerView);
        iconView = (TextView) view.findViewById(R.id.iconView);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        layout = (LinearLayout) view.findViewById(R.id.layout);
      }

      public void bind(Player player, Player player2) {
        imageView.setColorFilter(MainActivity.winnerColor);
        // index0 is zero-based and is shown one-based, so index0 2 displays as "3".
        iconView.setText(String.valueOf(player2.index0 + 1));
        winnerView.setText(player2.name);
        // The player label is also one-based, so index0 0 reads as the player string followed by
        // 1.
        String string = getString(R.string.player) + (player.index0 + 1);
        textView.setBackgroundColor(player.color);
        textView.setText(string);
      }
    }
  }
}
