/*
 * Shows the final ladder results. It reads the shared static lists `MainActivity.winnerList` and
 * `MainActivity.playerList` and pairs each finished winner slot with the finished player who
 * reached it. It then lists the pairs in a RecyclerView through the inner adapter and view holder.
 * The OK button closes the screen.
 */
package com.taltaria.randomladder3d;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView or the request fails.
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_result);
    // Pads the root view by the system-bar insets so rows and the OK button are not drawn under
    // the status or navigation bar.
    ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (view, insets) -> {
      Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
      view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
      return insets;
    });
    // These two lists are parallel: each match adds one player and one winner together, so
    // position n in both lists describes the same result row.
    ArrayList<Player> resultList = new ArrayList<>();
    ArrayList<Player> resultWinner = new ArrayList<>();
    RecyclerView recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    // For each result slot, only the first finished winner at that slot is paired with its finished player
    for (int i = 0; i < MainActivity.winnerList.size(); i++)
      winners:
      for (Player winner : MainActivity.winnerList)
        if (winner.index0 == i && winner.isFinish) {
          // Winners are matched to players by their shared `index`. If no finished player matches,
          // the plain break below also ends the scan for this slot, so the slot gets no row.
          for (Player player : MainActivity.playerList)
            if (winner.index == player.index && player.isFinish) {
              // Writes the winner's name into the player object, which is an entry of the shared
              // `MainActivity.playerList`, so the change stays after this screen closes.
              player.name = winner.name;
              resultList.add(player);
              resultWinner.add(winner);
              // Leaves the labelled loop over winners and moves on to the next slot. Without the
              // label, later winners with the same `index0` could add duplicate rows.
              break winners;
            }
          // Stops after the first finished winner at this slot, even when it had no matching
          // player.
          break;
        }
    recyclerView.setAdapter(new ResultAdapter(this, resultList, resultWinner));
    findViewById(R.id.okButton).setOnClickListener(view -> finish());
  }

  public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.SimpleTextViewHolder> {
    private ArrayList<Player> resultList;
    private ArrayList<Player> resultWinner;
    private Context context;

    public ResultAdapter(Context context, ArrayList<Player> resultList, ArrayList<Player> resultWinner) {
      this.resultList = resultList;
      this.resultWinner = resultWinner;
      this.context = context;
    }

    @Override
    public SimpleTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new SimpleTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_result, parent, false));
    }

    @Override
    public void onBindViewHolder(SimpleTextViewHolder holder, int position) {
      // Safe to index both lists by the same position because they are always the same size.
      holder.bind(resultList.get(position), resultWinner.get(position));
    }

    @Override
    public int getItemCount() {
      return resultList != null ? resultList.size() : 0;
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
        textView = view.findViewById(R.id.textView);
        winnerView = view.findViewById(R.id.winnerView);
        iconView = view.findViewById(R.id.iconView);
        imageView = view.findViewById(R.id.imageView);
        layout = view.findViewById(R.id.layout);
      }

      public void bind(Player player, Player winner) {
        imageView.setColorFilter(MainActivity.winnerColor);
        // Slots are stored 0-based but shown 1-based, so a winner with `index0` 2 is labelled "3".
        iconView.setText(String.valueOf(winner.index0 + 1));
        winnerView.setText(winner.name);
        textView.setBackgroundColor(player.color);
        // Builds the label from the player string plus the 1-based starting position. For example,
        // `index0` 0 gives the player string followed by "1".
        textView.setText(getString(R.string.player) + (player.index0 + 1));
      }
    }
  }
}
