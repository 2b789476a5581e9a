/*
 * Drives the account-creation wizard as a stack of named steps. It starts at "Welcome:start" and
 * goes through location detection, country choice and the EULA to registration and the
 * account-created brief. Registration hands a UserRetrieveHandler to the user service, which later
 * runs TokenCheckTask to store the token and push the brief. The held ComputeTask is chained from
 * finish only when a user is signed in, and showStatus can wrap it in a password-change page.
 * showWelcome pops steps back to the start page rather than closing the wizard.
 */
package com.velrofen.heos.control.ui.settings.wizard.welcome;

import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserData;
import com.velrelor.aios.aci.UserDataFactory;
import com.velrelor.aios.aci.UserService;
import com.velrofen.heos.phone.R;

import app.setup.ComputeTask;
import app.setup.WizardBase;
import app.setup.WizardStep;

import app.browse2.ViewHandlerProvider;

import app.settings.ChangePasswordPage;
import app.settings.account.AccountLocationScreen;

import app.user.UserManager;

import app.util.AppLog;
import app.util.AppPreferences;
import app.util.CountryList;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

import app.status.ErrorController;
import app.status.Notice;

public class WelcomeController extends WizardBase
{
   /**
    * Built on the first getFlow call, then cleared and dropped in cleanup, so a later run builds a
    * fresh list.
    */
   private CountryList flow;
   /**
    * What the account wizard was started for; it runs when the wizard finishes with a user signed in.
    */
   private ComputeTask task;
   /**
    * The start mode passed to start, also used as the location page position.
    */
   private int mode;
   private String postalCode = "";
   /**
    * The country code picked on the location page and sent with registration; it stays empty if no
    * country was chosen.
    */
   private String country = "";
   /**
    * Package-private so TokenCheckTask can read them for the token request; start seeds the
    * username from saved preferences.
    */
   String username = "";
   String password = "";
   protected String zipCode = "";

   public void showAccountCreated()
   {
      // Pushes the "Welcome:brief" step, whose Done button goes through returnToWelcome and
      // finishes the wizard when a user is signed in.
      pushStep(new WizardStep()
      {
         @Override
         public void show()
         {
            ViewHandlerProvider.pushView(new AccountBriefView.AccountBriefDescriptor()
            {
               public String getTitle()
               {
                  return ResourceHelper.getString(R.string.account_created);
               }

               public String getMessage()
               {
                  return ResourceHelper.getString(R.string.account_message_created);
               }

               public void onDoneClicked()
               {
                  // Dismiss the brief view
                  //
                  returnToWelcome();
               }
            });
         }

         @Override
         public String getName()
         {
            return "Welcome:brief";
         }
      });
   }

   /**
    * Declining the EULA ends the wizard, and finish chains the held task only if a user is already
    * signed in.
    */
   public void cancelAccount()
   {
      finish();
   }

   /**
    * Builds the registration data from the wizard's fields and calls register, with the outcome
    * arriving on UserRetrieveHandler. Without a user service, only a generic operation-failed
    * notice is shown.
    */
   public void submitRegistration()
   {
      UserService userService = app.util.DeviceController.getUserService();
      if (userService != null) {

         UserData userData = UserDataFactory.create();
         // The username is stored as both the user name and the email attribute.
         userData.setMetadata(User.UserAttrs.USER_USERNAME, username);
         userData.setMetadata(User.UserAttrs.USER_EMAIL, username);
         userData.setMetadata(User.UserAttrs.USER_COUNTRY, country);

         // CLOSE_SUCCESS stays up until TokenCheckTask dismisses it once the service reports
         // completion.
         ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
         int result =
               userService
                     .register(username, password, userData, new UserRetrieveHandler(this, userService));
         // A failed register call is reported here, and no callback is then expected to clear
         // CLOSE_SUCCESS.
         if (!ErrorController.isSuccess(result)) {
            ErrorController.showError(ErrorController.createError(result));
         }
      }

      else {
         AppLog.logInfo("User", "Register: User service could not be found.");
         ErrorController.showError(new Notice(
               ResourceHelper.getString(R.string.error_controller_operation_failed_message)));
      }
   }

   /**
    * Pushes the "Welcome:eula" step for the chosen country. Accepting submits registration with
    * the fields already set, and declining ends the wizard.
    */
   public void showEula(final CountryList.Country selected)
   {
      pushStep(new WizardStep()
      {
         @Override
         public void show()
         {
            ViewHandlerProvider.pushView(new AccountEulaView.AccountEulaDescriptor(selected)
            {
               public String getTitle()
               {
                  return ResourceHelper.getString(R.string.create_account);
               }

               public void onAccept()
               {
                  submitRegistration();
               }

               public void onDecline()
               {
                  cancelAccount();
               }
            });

         }

         @Override
         public String getName()
         {
            return "Welcome:eula";
         }
      });
   }

   /**
    * Signed in, the wizard is done and goes on to what it was started for; else back to its first page.
    */
   public void returnToWelcome()
   {
      // The sign-in state is read at call time, not when the step was pushed.
      if (UserManager.isLoggedIn())
      {
         finish();
      }
      else
      {
         showWelcome();
      }
   }

   /**
    * Goes back to the welcome page the wizard started with.
    */
   private void showWelcome()
   {
      // The loop body is empty and each pass pops one step. It stops when no step is left, when
      // the top step is "Welcome:start", or when popStep reports it could not pop. With start,
      // location, eula and brief on the stack, three steps are popped.
      while (getCurrentStep() != null && !"Welcome:start".equals(getCurrentStep().getName()) && popStep())
      {
      }
   }

   @Override
   public void finish()
   {
      // The task is chained before super.finish and cleared either way, so a second finish cannot
      // chain it again.
      if (task != null && UserManager.isLoggedIn())
      {
         chainTask(task);
      }
      task = null;
      super.finish();
   }

   /**
    * Replaces the held task with one that shows a ChangePasswordPage, passing the message as its
    * email and the previous task as its request, then goes back to the start page. The new task
    * runs only from finish, with a user signed in.
    */
   public void showStatus(final String message)
   {
      final ComputeTask previous = task;

      task = new ComputeTask()
      {
         @Override
         public int compute()
         {
            ChangePasswordPage page = new ChangePasswordPage(true);

            page.addRequest(previous);
            page.setEmail(message);
            ViewHandlerProvider.pushView(page);
            return 1;
         }
      };

      showWelcome();
   }

   /**
    * Created lazily, so the list is built only when the location page first asks for it.
    */
   public CountryList getFlow()
   {
      if (flow == null) {
         flow = new CountryList();
      }
      return flow;
   }

   public String getPassword()
   {
      return password;
   }

   public String getPostalCode()
   {
      return postalCode;
   }

   public String getUsername()
   {
      return username;
   }


   /**
    * Raises a progress and asks the service for the location. Once a country code is resolved, it
    * pushes the "Welcome:location" step seeded with that code and the shared country list.
    */
   public void detectLocation()
   {
      final UserService userService = app.util.DeviceController.getUserService();
      if (userService != null) {
         // CLOSE_DONE is dismissed only in onCountryResolved; onError shows the error but leaves
         // the progress up.
         ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
         int result = userService.retrieveLocation(new UserManager.CountryLookupCallback()
         {
            @Override
            public void onMetadataReady(int error)
            {
               ErrorController.showError(ErrorController.createError(error));
            }

            @Override
            public void onCountryResolved(final String countryCode)
            {
               ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);

               pushStep(new WizardStep()
               {
                  @Override
                  public void show()
                  {
                     AccountLocationScreen page;

                     // Continue finishes the wizard, and Back returns to the start page or
                     // finishes when signed in. Choosing a country stores its code before the EULA
                     // step is pushed.
                     page = (new AccountLocationScreen(countryCode, getFlow())
                     {
                        @Override
                        public void onContinue()
                        {
                           WelcomeController.this.finish();
                        }

                        @Override
                        public boolean onBack()
                        {
                           returnToWelcome();
                           return true;
                        }

                        @Override
                        public void onCountrySelected(CountryList.Country country)
                        {
                           WelcomeController.this.country = country.code;
                           showEula(country);
                        }

                        @Override
                        public String getTitle()
                        {
                           return ResourceHelper.getString(R.string.create_account);
                        }
                     });

                     page.setPosition(mode);
                     ViewHandlerProvider.pushView(page);
                  }

                  @Override
                  public String getName()
                  {
                     return "Welcome:location";
                  }
               });
            }
         });

         // A failure code returned by retrieveLocation itself is shown here as an error.
         if (!ErrorController.isSuccess(result)) {
            ErrorController.showError(ErrorController.createError(result));
         }
      }
      else {
         AppLog.logInfo("User", "Register: User service could not be found.");
         ErrorController.showError(new Notice(
               ResourceHelper.getString(R.string.error_controller_operation_failed_message)));
      }
   }


   /**
    * Pushes a named step for the recovery page at the given position; showRegister,
    * showPrivacyInfo and showSignIn follow the same pattern with their own step names.
    */
   public void showRecovery(final int position)
   {
      pushStep(new WizardStep()
      {
         @Override
         public void show()
         {
            PasswordRecoveryView.PasswordRecoveryDescriptor page =
                  new PasswordRecoveryView.PasswordRecoveryDescriptor();
            page.setPosition(position);
            ViewHandlerProvider.pushView(page);
         }

         @Override
         public String getName()
         {
            return "Welcome:recovery";
         }
      });
   }


   public void showRegister(final int position)
   {
      pushStep(new WizardStep()
      {
         @Override
         public void show()
         {
            RegisterView.RegisterPage page = new RegisterView.RegisterPage();
            page.setPosition(position);
            ViewHandlerProvider.pushView(page);
         }

         @Override
         public String getName()
         {
            return "Welcome:register";
         }
      });
   }


   public void setPassword(String password)
   {
      this.password = password;
   }

   public void setPostalCode(String postalCode)
   {
      this.postalCode = postalCode;
   }

   public void setUsername(String username)
   {
      this.username = username;
   }


   public void showPrivacyInfo()
   {
      pushStep(new WizardStep()
      {
         @Override
         public void show()
         {
            ViewHandlerProvider.pushView(new PrivacyInfoView.PrivacyInfoDescriptor()
            {
               public String getTitle()
               {
                  return ResourceHelper.getString(R.string.create_account);
               }

               public String getMessage()
               {
                  return ResourceHelper.getString(R.string.user_privacy_explanation);
               }
            });
         }

         @Override
         public String getName()
         {
            return "Welcome:privacyInfo";
         }
      });
   }


   public void showSignIn(final int position)
   {
      pushStep(new WizardStep()
      {
         @Override
         public void show()
         {
            SignInView.SignInPage page = new SignInView.SignInPage();
            page.setPosition(position);
            ViewHandlerProvider.pushView(page);
         }

         @Override
         public String getName()
         {
            return "Welcome:signIn";
         }
      });
   }


   /**
    * Mode and task are recorded before the first step is pushed, so finish and the location page
    * see them.
    */
   public void start(ComputeTask task, final int startMode)
   {
      mode = startMode;
      this.task = task;

      // Retain the current username
      //
      setUsername(AppPreferences.getUserName());

      // Show the screen
      //
      pushStep(new WizardStep()
      {
         @Override
         public void show()
         {
            WelcomeView.WelcomePage page = new WelcomeView.WelcomePage();
            page.setPosition(startMode);
            ViewHandlerProvider.pushView(page);
         }

         @Override
         public String getName()
         {
            return "Welcome:start";
         }
      });
   }


   @Override
   protected void cleanup()
   {
      if (flow != null) {
         flow.clear();
      }
      flow = null;
      super.cleanup();
   }

   @Override
   public int getWizardOwnerId()
   {
      // Fixed owner id reported for this wizard.
      return 32;
   }

}
