/*
 * Supplies every fixed Vietnamese UI text as a static method that returns a literal, so screens
 * fetch texts by call. The class holds no state. The two array methods build a new array on each
 * call, so a caller may change it without affecting anyone else. Several methods return identical
 * text under different names.
 */
package veltania;

/** The game's Vietnamese UI texts. */
public final class Strings {
     /**
      * Sound setting: the title "Sound" with the options On and Off; 392 is "Skip".
      */
     public static String soundTitle() { return "Âm thanh"; }
     public static String soundOnLabel() { return "Bật"; }
     public static String soundOffLabel() { return "Tắt"; }
     public static String skipLabel() { return "Bỏ qua"; }
     /**
      * Login form labels. The two hint lines together read "Choose Menu to register a new
      * account".
      */
     public static String userNameLabel() { return "Tên"; }
     public static String passwordLabel() { return "Mật khẩu"; }
     public static String hintLine1() { return "Chọn Menu để đăng ký"; }
     public static String hintLine2() { return "tài khoản mới"; }
     /**
      * Agree and Cancel buttons.
      */
     public static String confirmLabel() { return "Đồng ý"; }
     public static String cancelLabel() { return "Hủy"; }
     /**
      * Progress texts: connecting, logging in, please wait, and loading data.
      */
     public static String connectingText() { return "Đang kết nối..."; }
     public static String sendingText() { return "Đang đăng nhập..."; }
     public static String waitText() { return "Vui lòng chờ..."; }
     public static String loadingText() { return "Đang tải dữ liệu"; }
     /**
      * Asks whether to send the request. 404 tells players to call the support number found under
      * the Hotline entry.
      */
     public static String actionPrompt() { return "Bạn có muốn gửi yêu cầu?"; }
     public static String infoText() { return "Mọi thắc mắc xin gọi số hỗ trợ trong mục Gọi Hotline."; }
     /**
      * 405 and 406 return the same "no login name entered" text, and 407 and 408 the same "no
      * password entered" text.
      */
     public static String emptyNameText() { return "Bạn chưa nhập tên đăng nhập"; }
     public static String nameRequiredText() { return "Bạn chưa nhập tên đăng nhập"; }
     public static String emptyPasswordText() { return "Bạn chưa nhập mật khẩu"; }
     public static String passwordRequiredText() { return "Bạn chưa nhập mật khẩu"; }
     /**
      * Registration texts: the retype-password prompt, the mismatch error, and the account-name
      * prompt.
      */
     public static String confirmText() { return "Nhập lại mật khẩu:"; }
     public static String mismatchText() { return "Mật khẩu nhập lại không đúng"; }
     public static String accountNamePrompt() { return "Nhập tên tài khoản:"; }
     public static String waitingText() { return "Vui lòng chờ..."; }
     /**
      * Login-screen menu: register, forgot password, exit.
      */
     public static String getCreateLabel() { return "Đăng ký"; }
     public static String getForgotPasswordLabel() { return "Quên mật khẩu"; }
     public static String getExitLabel() { return "Thoát"; }
     /**
      * Select and Back soft-key labels.
      */
     public static String selectLabel() { return "Chọn"; }
     public static String backLabel() { return "Trở về"; }
     public static String requestSentText() { return "Đã gửi yêu cầu"; }
     /**
      * Main menu items: play, shop, top up money and its "top up your account?" question, support,
      * more, help, other.
      */
     public static String playItem() { return "Chơi"; }
     public static String shopItem() { return "Cửa hàng"; }
     public static String choiceItem() { return "Nạp tiền"; }
     public static String choiceText() { return "Bạn có muốn nạp tiền vào tài khoản?"; }
     public static String supportItem() { return "Hỗ trợ"; }
     public static String moreItem() { return "Thêm"; }
     public static String helpItem() { return "Trợ giúp"; }
     public static String extraItem() { return "Khác"; }
     /**
      * Menu entries for team battle, the table list, character choice and training.
      */
     public static String teamBattleItem() { return "Đấu đội"; }
     public static String boardListItem() { return "Danh sách bàn"; }
     public static String characterItem() { return "Chọn nhân vật"; }
     public static String trainingItem() { return "Luyện tập"; }
     /**
      * Team mode options: random, boss fight, all.
      */
     public static String teamOptionFirst() { return "Ngẫu nhiên"; }
     public static String teamOptionSecond() { return "Đấu Boss"; }
     public static String teamOptionLast() { return "Tất cả"; }
     /**
      * Masters, friends, info and support entries.
      */
     public static String mastersItem() { return "Cao thủ"; }
     public static String friendsItem() { return "Bạn bè"; }
     public static String infoItem() { return "Thông tin"; }
     public static String supportListItem() { return "Hỗ trợ"; }
     /**
      * Change-password dialog labels: old password, new password, retype new password.
      */
     public static String changePasswordItem() { return "Đổi mật khẩu"; }
     public static String inputFirstLabel() { return "Mật khẩu cũ:"; }
     public static String inputSecondLabel() { return "Mật khẩu mới:"; }
     public static String inputThirdLabel() { return "Nhập lại mật khẩu mới:"; }
     /**
      * Name and money labels, then the options, back and exit commands, and Yes/No.
      */
     public static String nameLabel() { return "Tên"; }
     public static String balanceLabel() { return "Tiền"; }
     public static String optionsCommandText() { return "Chọn"; }
     public static String backCommandText() { return "Trở về"; }
     public static String exitCommandText() { return "Thoát"; }
     public static String confirmYesText() { return "Có"; }
     public static String confirmNoText() { return "Không"; }
     /**
      * Change-password checks: new password missing, retyped password missing, passwords do not
      * match.
      */
     public static String getNewPasswordRequiredText() { return "Bạn chưa nhập mật khẩu mới"; }
     public static String getRetypePasswordRequiredMessage() { return "Bạn chưa nhập lại mật khẩu"; }
     public static String getMismatchMessage() { return "Mật khẩu không khớp"; }
     public static String getPleaseWaitText() { return "Vui lòng chờ..."; }
     /**
      * Top-up checks for a missing serial number and a missing card code.
      */
     public static String emptyFirstInput() { return "Bạn chưa nhập số seri"; }
     public static String emptySecondInput() { return "Bạn chưa nhập mã thẻ"; }
     public static String requestSent() { return "Đã gửi yêu cầu"; }
     /**
      * SMS sent and SMS failed results.
      */
     public static String smsSent() { return "Gửi tin nhắn thành công"; }
     public static String smsFailed() { return "Gửi tin nhắn thất bại"; }
     /**
      * Profile stats: money, points, experience, cup.
      */
     public static String moneyLabel() { return "Tiền"; }
     public static String pointsLabel() { return "Điểm"; }
     public static String experienceLabel() { return "Kinh nghiệm"; }
     public static String cupLabel() { return "Cúp"; }
     /**
      * "Player not found", shown by ServerManager.onResult when the code is not 0.
      */
     public static String noResultText() { return "Không tìm thấy người chơi"; }
     /**
      * "The match begins!"
      */
     public static String startMessage() { return "Trận đấu bắt đầu!"; }
     /**
      * Shop texts: pick an item, quantity, buy, and maximum quantity reached, which 468 repeats
      * word for word.
      */
     public static String shopHint() { return "Chọn vật phẩm để mua"; }
     public static String leftMenuLabel() { return "Số lượng"; }
     public static String buyLabel() { return "Mua"; }
     public static String maxAmountMessage() { return "Đã đạt số lượng tối đa"; }
     public static String ak() { return "Đã đạt số lượng tối đa"; }
     /**
      * Not enough money, purchase done, price, unit "piece", free, owned, the buy dialog title,
      * and buying in progress.
      */
     public static String notEnoughMoneyMessage() { return "Bạn không đủ tiền"; }
     public static String purchasedMessage() { return "Đã mua xong"; }
     public static String priceLabel() { return "Giá"; }
     public static String itemUnitLabel() { return "cái"; }
     public static String specialPriceLabel() { return "Miễn phí"; }
     public static String ownedLabel() { return "Đang có"; }
     public static String buyDialogTitle() { return "Mua vật phẩm"; }
     public static String purchasingMessage() { return "Đang mua..."; }
     /**
      * Character stat labels: health, strength, damage.
      */
     public static String getSlotHealthLabel() { return "Máu:"; }
     public static String getSlotStrengthLabel() { return "Sức mạnh:"; }
     public static String getSlotDamageLabel() { return "Sát thương:"; }
     public static String getChooseLabel() { return "Chọn"; }
     /**
      * Ends in a space, so a price can be appended straight after it.
      */
     public static String getCostPrompt() { return "Bạn có muốn mua với giá "; }
     public static String getBackLabel() { return "Trở về"; }
     public static String getSelectLabel() { return "Chọn"; }
     /**
      * Table-list texts: enter, room, refresh, table, and the table-password prompt.
      */
     public static String getOpenLabel() { return "Vào"; }
     public static String getRoomLabel() { return "Phòng"; }
     public static String getRefreshLabel() { return "Làm mới"; }
     public static String getTableLabel() { return "Bàn"; }
     public static String getTablePasswordPrompt() { return "Mật khẩu bàn"; }
     public static String getRoomTitleLabel() { return "Phòng"; }
     public static String getInfoLabel() { return "Thông tin"; }
     public static String waitingMessage() { return "Vui lòng chờ..."; }
     /**
      * Header "Players".
      */
     public static String listHeader() { return "Người chơi"; }
     /**
      * The three lines join into "Friend list empty. Choose Menu, Add friend to make friends."
      */
     public static String emptyListLine1() { return "Danh sách bạn bè trống."; }
     public static String emptyListLine2() { return "Chọn Menu, Thêm bạn"; }
     public static String emptyListLine3() { return "để kết bạn."; }
     /**
      * Friend-list commands: add friend, menu, next page, delete, chat, invite.
      */
     public static String addFriendLabel() { return "Thêm bạn"; }
     public static String menuLabel() { return "Menu"; }
     public static String nextPageLabel() { return "Trang sau"; }
     public static String deleteLabel() { return "Xóa"; }
     public static String chatLabel() { return "Chat"; }
     public static String inviteLabel() { return "Mời"; }
     public static String getInviteLabel() { return "Mời"; }
     /**
      * Prompt for a player name; 504 and 505 both return the please-wait text.
      */
     public static String getPlayerNamePrompt() { return "Nhập tên người chơi:"; }
     public static String getConfirmText() { return "Vui lòng chờ..."; }
     public static String getSelectMapText() { return "Vui lòng chờ..."; }
     /**
      * "Invitation sent".
      */
     public static String inviteSentText() { return "Đã gửi lời mời"; }
     /**
      * Room commands: ready, cancel ready, start, view players, choose map, character, items,
      * done.
      */
     public static String getReadyLabel() { return "Sẵn sàng"; }
     public static String getUnreadyLabel() { return "Hủy sẵn sàng"; }
     public static String getHostStartLabel() { return "Bắt đầu"; }
     public static String getViewPlayersLabel() { return "Xem người chơi"; }
     public static String getStartLabel() { return "Bắt đầu"; }
     public static String getChooseMapLabel() { return "Chọn bản đồ"; }
     public static String getCharacterLabel() { return "Nhân vật"; }
     public static String getRoomItemsLabel() { return "Vật phẩm"; }
     public static String getFinishedLabel() { return "Xong"; }
     /**
      * "Leaving the table...".
      */
     public static String getLeaveRoomText() { return "Đang rời bàn..."; }
     public static String getTooManyPlayersNote() { return "Bạn không đủ tiền"; }
     public static String getNotEnoughPlayersText() { return "Bạn không đủ tiền"; }
     public static String getLeaveConfirmText() { return "Đang bắt đầu..."; }
     /**
      * Bet prompt; 521 is the mark shown for the host.
      */
     public static String getBetPrompt() { return "Nhập tiền cược:"; }
     public static String getHostMark() { return "Chủ"; }
     public static String getRoomNumberLabel() { return "Phòng"; }
     /**
      * Move and make-friend commands, then the table-name and message prompts.
      */
     public static String getMoveLabel() { return "Di chuyển"; }
     public static String getBefriendLabel() { return "Kết bạn"; }
     public static String getStartingText() { return "Vui lòng chờ..."; }
     public static String getTableNamePrompt() { return "Nhập tên bàn:"; }
     public static String getMessagePrompt() { return "Nhập tin nhắn:"; }
     /**
      * Room options menu: bet, name, player count, send message; 532 to 534 confirm a sent message
      * and a changed name.
      */
     public static String getFirstItemLabel() { return "Đặt cược"; }
     public static String getSecondItemLabel() { return "Đặt tên"; }
     public static String getThirdItemLabel() { return "Số người chơi"; }
     public static String getFourthItemLabel() { return "Gửi tin nhắn"; }
     public static String getSentMessage() { return "Đã gửi tin nhắn"; }
     public static String getNameSetMessage() { return "Đã đổi tên"; }
     public static String getSentLabel() { return "Đã gửi"; }
     /**
      * Battle soft keys: fire, item, skip turn, quit; 539 is "Exiting...".
      */
     public static String getFireLabel() { return "Bắn"; }
     public static String getItemLabel() { return "Vật phẩm"; }
     public static String getSkipTurnLabel() { return "Bỏ lượt"; }
     public static String getQuitLabel() { return "Thoát"; }
     public static String getExitPrompt() { return "Đang thoát..."; }
     /**
      * Training tutorial texts: controls, hold fire to build power, the turn time limit, falling
      * off the map edge, training finished, the welcome text, minding the wind, and aiming at the
      * opponent.
      */
     public static String getPlayerDownMessage() { return "Dùng phím trái, phải để di chuyển; lên, xuống để chỉnh góc bắn."; }
     public static String getTimeLimitMessage() { return "Giữ phím bắn để lấy lực, thả ra để bắn. Mỗi lượt có giới hạn thời gian."; }
     public static String getBoundaryMessage() { return "Đừng đi ra khỏi mép bản đồ, bạn sẽ bị rơi xuống."; }
     public static String getRoundEndMessage() { return "Bạn đã hoàn thành phần luyện tập!"; }
     public static String helpPrompt() { return "Chào mừng bạn đến phần luyện tập. Hãy bắn hạ đối thủ!"; }
     public static String getStartConfirm() { return "Chú ý hướng gió khi bắn."; }
     public static String getStartPrompt() { return "Hãy thử bắn vào đối thủ."; }
     /**
      * Result banners for draw, win and lose, then experience and reward labels.
      */
     public static String getDrawMessage() { return "HÒA"; }
     public static String getWinMessage() { return "THẮNG"; }
     public static String getLoseMessage() { return "THUA"; }
     public static String getExperienceLabel() { return "Kinh nghiệm"; }
     public static String getRewardLabel() { return "Tiền thưởng"; }
     /**
      * Hint to use the arrow keys to look around the map.
      */
     public static String getViewMapHint() { return "Dùng phím mũi tên để xem bản đồ"; }
     /**
      * Asks whether to leave the match; 554 warns that quitting now counts as a loss.
      */
     public static String leavePrompt() { return "Bạn có muốn rời trận?"; }
     public static String quitPrompt() { return "Thoát bây giờ sẽ bị xử thua. Bạn có chắc?"; }
     /**
      * Lines are separated by \n; the last line explains keypad typing: press a digit repeatedly
      * to pick a letter, and 0 gives a space.
      */
     public static String helpText() { return "Phím trái, phải: di chuyển.\nPhím lên, xuống: chỉnh góc bắn.\nGiữ phím bắn để lấy lực, thả ra để bắn.\nPhím mềm trái: menu trong trận.\nChú ý hướng gió trước khi bắn.\nHạ hết đối thủ để thắng trận, nhận tiền và kinh nghiệm.\nNhập chữ: bấm phím số nhiều lần để chọn chữ, phím 0 là dấu cách."; }
     public static String[] playerListTitles() {
          // Index order: 0 ranking, 1 masters, 2 friends, 3 invite.
          return new String[]{"Xếp hạng", "Cao thủ", "Bạn bè", "Mời chơi"};
     }

     public static String[] itemNames() {
          // 24 item names in index order; for example, 0 is fly, 2 and 3 heal 25 and 50, and 23 is
          // the atomic bomb.
          return new String[]{"Bay", "Tàng hình", "Máu +25", "Máu +50", "Đạn đôi", "Sấm sét", "Bom hẹn giờ", "Đạn xuyên đất",
                    "Đạn lửa", "Tên lửa", "Đạn độc", "Khiên", "Đóng băng", "Mưa đạn", "Bom khoan", "Hút máu", "Đạn chùm",
                    "Nổ lớn", "Dẫn đường", "Trọng lực", "Hố đen", "Chia ba", "Gió ngược", "Bom nguyên tử"};
     }
}
